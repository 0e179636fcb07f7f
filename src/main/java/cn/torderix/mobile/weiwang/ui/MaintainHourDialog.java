/*
 * Shows a dialog that lists fifty fixed repair items, grouped by category, each with a checkbox.
 * init builds the item list and a position-to-boolean map, then restores earlier ticks by parsing
 * a comma-separated index string from DataPreferences. ListAdapter reads and writes that same map
 * as checkboxes change, and checking one box clears the others. The confirm, reset and cancel
 * buttons act on the map or on the stored string, then call back through ClickListenerInterface.
 * getCheckedIds turns the ticked positions back into the comma-separated string and saves it.
 */
package cn.torderix.mobile.weiwang.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.MaintainHourBean;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时速修
 */
public class MaintainHourDialog extends Dialog {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Filled in init in a fixed order; each position (0–49) is also the key in isSelected and the
	 * number written to preferences.
	 */
	private List<MaintainHourBean> items;
	
	private ListView				lv_maintain_hour;//下拉选项
	private Button									btn_confirm;	// 确定
	private Button									btn_cancel;	// 取消
	private Button									btn_reset;	// 重置
	private CheckBox								cb_select;		// 选中
	private boolean isReset = false;// 是否是重置的
	private ListAdapter						m_adapter; //适配器
	
	/**
	 * Keyed by list position; the same map instance is handed to ListAdapter, so changes made by
	 * the buttons or by the checkboxes are seen by both.
	 */
	private Map<Integer, Boolean> isSelected;// 用来记录是否被选中
	
	
	private StringBuffer selected = new StringBuffer();
	
	private String selectOptions = "";
	
	/**
	 * Holds the comma-separated position string, first read from preferences in init and later
	 * rebuilt by getCheckedIds.
	 */
	private String seturnStr = "";
	
	
	/**
	 * Starts true; the confirm handler sets it to false once it finds a ticked position.
	 */
	private boolean isEmpty = true; //是否都没选中
	private ClickListenerInterface clickListenerInterface;
	/**
	 * Carries the selection string from one dialog instance to the next through getSelectOptions
	 * and setSelectOptions.
	 */
	public DataPreferences dp = MyApplication.getInstance().getDataPreferences();
	/**
	 * 返回多选
	 * @return
	 */
	public String getCheckedIds(){
		for (int i = 0; i < items.size(); i++) {
			if (isSelected.get(i)) {
				selected.append("," + i);
			}
		}
			// When the buffer is empty, nothing is saved and seturnStr keeps whatever value it
			// already held.
			if (selected.toString().length() == 0) {// 如果没选择的不处理
				
			} else {
				seturnStr = selected.toString().substring(1);
				dp.setSelectOptions(seturnStr);
			}
		return seturnStr;
	}
	
	//是否是重置
	public void setReset(boolean isFlag){
			isReset = isFlag;
	}
	
	
	
	/**
	 * The context is kept for creating the LayoutInflater and for showing toasts.
	 */
	public MaintainHourDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MaintainHourDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater and the list must exist before init runs, because init uses both.
		inflater = LayoutInflater.from(context);
		items = new ArrayList<MaintainHourBean>();
		init();
	}
	
	private void init() {
		// The layout is inflated without a parent; setContentView then supplies match-parent width
		// and wrap-content height.
		View view = inflater.inflate(R.layout.maintain_hour_dialog, null);
		setContentView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		cb_select = (CheckBox) view.findViewById(R.id.cb_select);
		lv_maintain_hour = (ListView) view.findViewById(R.id.lv_maintain_hour);
		// 加粗
		TextView tv_service = (TextView) findViewById(R.id.tv_service);
		TextPaint tp = tv_service.getPaint();
		tp.setFakeBoldText(true);
		TextView tv_promise = (TextView) findViewById(R.id.tv_promise);
		TextPaint tp1 = tv_promise.getPaint();
		tp1.setFakeBoldText(true);
		// 给listView赋值
		MaintainHourBean bean0 = new MaintainHourBean();
		bean0.setName("更换机油、机滤/变速器油、后桥油");
		
		MaintainHourBean bean1 = new MaintainHourBean();
		bean1.setName("更换空滤/汽滤/空调滤");
		
		MaintainHourBean bean2 = new MaintainHourBean();
		bean2.setName("更换防冻液");
		
		items.add(bean0);
		items.add(bean1);
		items.add(bean2);
		
		// The category loops depend on insertion order: 0–2, 3–12, 13–27, 28–42 and 43–49. Adding
		// or removing an item shifts these bounds, and also the hard-coded 50 in the numbering and
		// restore loops.
		for(int i=0;i<=2;i++){
			items.get(i).setType("保养类");
		}
		
		MaintainHourBean bean3 = new MaintainHourBean();
		bean3.setName("更换火花塞/分缸线/点火线圈");
		MaintainHourBean bean4 = new MaintainHourBean();
		bean4.setName("更换ECU（发动机控制单元）");
		MaintainHourBean bean5 = new MaintainHourBean();
		bean5.setName("更换节气门体（含匹配）");
		MaintainHourBean bean6 = new MaintainHourBean();
		bean6.setName("更换发电机（含皮带、压缩机皮带）");
		MaintainHourBean bean7 = new MaintainHourBean();
		bean7.setName("更换起动机");
		MaintainHourBean bean8 = new MaintainHourBean();
		bean8.setName("更换电瓶");
		MaintainHourBean bean9 = new MaintainHourBean();
		bean9.setName("更换凸轮轴位置传感器");
		MaintainHourBean bean10 = new MaintainHourBean();
		bean10.setName("更换水温传感器");
		MaintainHourBean bean11 = new MaintainHourBean();
		bean11.setName("更换氧传感器（包括前氧、后氧）");
		MaintainHourBean bean12 = new MaintainHourBean();
		bean12.setName("更换气门室罩盖（或罩盖垫）");
		
		items.add(bean3);
		items.add(bean4);
		items.add(bean5);
		items.add(bean6);
		items.add(bean7);
		items.add(bean8);
		items.add(bean9);
		items.add(bean10);
		items.add(bean11);
		items.add(bean12);
		
		for(int i=3;i<=12;i++){
			items.get(i).setType("发动机及附件");
		}
		
		MaintainHourBean bean13 = new MaintainHourBean();
		bean13.setName("更换收音机/CD/DVD");
		MaintainHourBean bean14 = new MaintainHourBean();
		bean14.setName("更换仪表总成");
		MaintainHourBean bean15 = new MaintainHourBean();
		bean15.setName("更换空调控制面板");
		MaintainHourBean bean16 = new MaintainHourBean();
		bean16.setName("更换灯光开关/雨刮开关/组合开关");
		MaintainHourBean bean17 = new MaintainHourBean();
		bean17.setName("更换遥控控制器总成（含匹配）");
		MaintainHourBean bean18 = new MaintainHourBean();
		bean18.setName("更换门控开关总成");
		MaintainHourBean bean19 = new MaintainHourBean();
		bean19.setName(" 更换车窗开关");
		MaintainHourBean bean20 = new MaintainHourBean();
		bean20.setName("更换中控模块组件");
		MaintainHourBean bean21 = new MaintainHourBean();
		bean21.setName("更换里程表传感器");
		MaintainHourBean bean22 = new MaintainHourBean();
		bean22.setName("更换倒车雷达探头");
		MaintainHourBean bean23 = new MaintainHourBean();
		bean23.setName("更换行车喇叭");
		MaintainHourBean bean24 = new MaintainHourBean();
		bean24.setName("更换大灯总成");
		MaintainHourBean bean25 = new MaintainHourBean();
		bean25.setName("更换组合后灯");
		MaintainHourBean bean26 = new MaintainHourBean();
		bean26.setName("更换雨刮电机/雨刮片");
		MaintainHourBean bean27 = new MaintainHourBean();
		bean27.setName("更换外后视镜");
		items.add(bean13);
		items.add(bean14);
		items.add(bean15);
		items.add(bean16);
		items.add(bean17);
		items.add(bean18);
		items.add(bean19);
		items.add(bean20);
		items.add(bean21);
		items.add(bean22);
		items.add(bean23);
		items.add(bean24);
		items.add(bean25);
		items.add(bean26);
		items.add(bean27);
		
		for(int i=13;i<=27;i++){
			items.get(i).setType("电气部分");
		}
		
		MaintainHourBean bean28 = new MaintainHourBean();
		bean28.setName("更换钢圈/轮胎（一个）");
		MaintainHourBean bean29 = new MaintainHourBean();
		bean29.setName("更换前制动片/盘");
		MaintainHourBean bean30 = new MaintainHourBean();
		bean30.setName("更换轮速传感器（单侧）");
		MaintainHourBean bean31 = new MaintainHourBean();
		bean31.setName("更换后减震器（单侧）");
		MaintainHourBean bean32 = new MaintainHourBean();
		bean32.setName("拉杆带球头总成（单侧）");
		MaintainHourBean bean33 = new MaintainHourBean();
		bean33.setName("更换横向稳定杆衬套");
		MaintainHourBean bean34 = new MaintainHourBean();
		bean34.setName("更换摆臂总成（螺丝松动剂）");
		MaintainHourBean bean35 = new MaintainHourBean();
		bean35.setName("更换推力杆衬套");
		MaintainHourBean bean36 = new MaintainHourBean();
		bean36.setName("更换传动轴总成");
		MaintainHourBean bean37 = new MaintainHourBean();
		bean37.setName("更换钢板弹簧总成（单侧）");
		MaintainHourBean bean38 = new MaintainHourBean();
		bean38.setName("更换三元催化");
		MaintainHourBean bean39 = new MaintainHourBean();
		bean39.setName("更换消声器");
		MaintainHourBean bean40 = new MaintainHourBean();
		bean40.setName("更换加速油门拉线");
		MaintainHourBean bean41 = new MaintainHourBean();
		bean41.setName("更换离合拉索总成");
		MaintainHourBean bean42 = new MaintainHourBean();
		bean42.setName("更换变速器选档（换挡）拉索");
		items.add(bean28);
		items.add(bean29);
		items.add(bean30);
		items.add(bean31);
		items.add(bean32);
		items.add(bean33);
		items.add(bean34);
		items.add(bean35);
		items.add(bean36);
		items.add(bean37);
		items.add(bean38);
		items.add(bean39);
		items.add(bean40);
		items.add(bean41);
		items.add(bean42);
		
		for(int i=28;i<=42;i++){
			items.get(i).setType("底盘部分");
		}
		
		MaintainHourBean bean43 = new MaintainHourBean();
		bean43.setName("更换玻璃升降器/前门玻璃/中门玻璃（单侧）");
		MaintainHourBean bean44 = new MaintainHourBean();
		bean44.setName("更换车门锁体（单个含中控)");
		MaintainHourBean bean45 = new MaintainHourBean();
		bean45.setName("更换前保险杠（不含喷漆）");
		MaintainHourBean bean46 = new MaintainHourBean();
		bean46.setName("更换后保险杠（不含喷漆）");
		MaintainHourBean bean47 = new MaintainHourBean();
		bean47.setName("更换前（后）轮罩挡泥板");
		MaintainHourBean bean48 = new MaintainHourBean();
		bean48.setName("更换座椅总成（单个）");
		MaintainHourBean bean49 = new MaintainHourBean();
		bean49.setName("更换后背门支撑杆");
		items.add(bean43);
		items.add(bean44);
		items.add(bean45);
		items.add(bean46);
		items.add(bean47);
		items.add(bean48);
		items.add(bean49);
		
		for(int i=43;i<50;i++){
			items.get(i).setType("车身附件");	
		}
		//设置序号
		for(int i=0;i<50;i++){
			items.get(i).setNumber(i+1);
		}
			// 初始化数据
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < items.size(); i++) {
					isSelected.put(i, false);
			}
			// 恢复已保存的选项
			seturnStr = dp.getSelectOptions();
			String[] arrs = seturnStr.split(",");
			for (int j = 0; j < arrs.length; j++) {
				for (int k = 0; k < 50; k++) {
					if((k+"").equals(arrs[j])){
						isSelected.put(k, true);
					}
				}
			}
			
		// Each button gets its own listener instance; onClick tells them apart by the view id.
		btn_confirm.setOnClickListener(new ClickListener());
		btn_cancel.setOnClickListener(new ClickListener());
		btn_reset.setOnClickListener(new ClickListener());
		// The adapter receives the same map, not a copy, so ticks made in rows are visible to the
		// buttons and to getCheckedIds.
		m_adapter = new ListAdapter(isSelected);
		lv_maintain_hour.setAdapter(m_adapter);
	}
	
	/**
	 * Handles the three buttons. Every branch calls clickListenerInterface, so setClickListener
	 * must have been called before the dialog is used.
	 */
	public class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_confirm:
				// Scans all positions; any true entry clears isEmpty.
				for (int i = 0; i < items.size(); i++) {
					
				if (isSelected.get(i)) {
					isEmpty = false;
				}
			}
			//如果都没有选中
			if(isEmpty){
				ToastUtil.showToast(context, "请选择1小时速修项目");
			}else{
			clickListenerInterface.doConfirm();
			}
			break;
			case R.id.btn_reset:
				//重置
				for (int i = 0; i < items.size(); i++) {
					isSelected.put(i, false);
				}
				m_adapter.notifyDataSetChanged();
			clickListenerInterface.doReset();
			break;
			
			case R.id.btn_cancel:
				//clear选择内容
				dp.setSelectOptions("");
				clickListenerInterface.doCancel();
				break;
			}
		}
	};
	
	
	/**
	 * Must be called before any button is pressed, because the handlers call this reference
	 * without a null check.
	 */
	public void setClickListener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	/**
	 * Callbacks for the caller: doConfirm runs only after at least one position was found ticked,
	 * doReset runs after the ticks are cleared, and doCancel runs after the stored string is
	 * wiped.
	 */
	public interface ClickListenerInterface {
		public void doConfirm();
		
		public void doCancel();
		public void doReset();
	}
	
	/**
	 * Shows items from the outer dialog and keeps each row's checkbox in step with the shared
	 * isSelected map.
	 */
	public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private Map<Integer, Boolean> isSelected;
		
		public  ListAdapter(){
			
		}
		
		public ListAdapter(Map<Integer, Boolean> isSelected){
			this.isSelected = isSelected;
		}
		
		@Override
		public int getCount() {
			// Reports zero rows until onCreate has created the list.
			return items!=null?items.size():0;
		}

		@Override
		public MaintainHourBean getItem(int position) {
			// Returns null for a position past the end, and getView then leaves that row unfilled.
			return items!=null && position<items.size()?items.get(position):null;
		}

		@Override
		public long getItemId(int item) {
			// The row id is simply the position.
			return item;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its cached ViewHolder from the tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder holder  = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.maintain_hour_dialog_item, null);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_number = (TextView)convertView.findViewById(R.id.tv_number);
				holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			final MaintainHourBean for_view = getItem(position);
			if(for_view != null){
				holder.tv_number.setText(for_view.getNumber() + "");
				holder.tv_name.setText(for_view.getName());
				holder.tv_type.setText(for_view.getType());
						
				// 单选：选中一项时取消其他项
				holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							isSelected.put(position, isChecked);
							
							if(buttonView.isChecked()){
							for(int i=0;i<items.size();i++){
								if(i!= position){
									isSelected.put(i, false);
								}
							}
							}
							notifyDataSetChanged();
						}
					});
					// The listener is set before this call, so if the recycled box's state differs
					// from the stored value, the listener also runs for this row.
					holder.cb_select.setChecked(isSelected.get(position));
				}
			return convertView;
		}
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
		
		/**
		 * Holds a row's child views in the row's tag so that recycled rows can be filled without
		 * looking them up again.
		 */
		private class ViewHolder {
			private TextView  tv_number;
			private TextView  tv_name;//名称
			private TextView  tv_type;//类型
			private CheckBox cb_select;//是否选中
		}
	}
}
