/*
 * Loads the signed-in user's maintenance order history and shows it in an expandable list. init
 * prepares the two lists and the adapter, and getHistory sends the request. resultOk parses the
 * reply and refills grouplist and childlist, which the inner adapter reads directly by the same
 * index. A group row shows service type, appointment date and status, and its child row adds the
 * created time, service name and mileage. Only one group can be open at a time.
 */
package cn.torderix.mobile.weiwang.ui.firstpage.maintain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MaintainHistoryResponseModel;
import cn.torderix.mobile.weiwang.model.response.MaintainListResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseSecondFunctionActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史维修单
 * 
 */
@InjectLayer(R.layout.activity_maintain_history)
public class MaintainHistoryActivity extends BaseSecondFunctionActivity {
	
	@InjectView
	TextView title_name;
	/**
	 * The binder sends this button's clicks to click(View), which is matched by method name.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;
	@InjectView
	ExpandableListView elv_maintain_history;
	
    private ExpandableListViewaAdapter adapter;		
	/**这个容器集合是用于承装group的集合的**/
	private List<MaintainHistoryResponseModel> grouplist;
	
	/**这个容器集合是用于承装child的集合的**/
	private List<List<MaintainHistoryResponseModel>> childlist;
	/**
	 * Sent with the request as a string, so 1 becomes "1".
	 */
	private int page = 1;
	/**
	 * Set as the request key and matched in the switch in resultOk, so the reply goes to the
	 * history-parsing branch.
	 */
	private static final int HTTP_MAINTAIN_HISTORY = 1;
	private static final String PAGE_SIZE = "0";
	@InjectInit
	private void init(){
		title_name.setText("历史维修订单");
		
		// Both lists must exist before the adapter is attached, because the list view calls
		// getGroupCount straight away and that reads grouplist.size().
		grouplist = new ArrayList<MaintainHistoryResponseModel>();
		childlist = new ArrayList<List<MaintainHistoryResponseModel>>();
		// Shows the loading dialog and sends the request. The reply reaches resultOk, which calls
		// adapter.notifyDataSetChanged, so the adapter must be set before that callback runs.
		getHistory();
		// Removes the default expand arrow drawn beside each group.
		elv_maintain_history.setGroupIndicator(null);
		adapter= new ExpandableListViewaAdapter(this);
        
        elv_maintain_history.setAdapter(adapter);
        
        
        /**组元素被点击，展开动作**/
        elv_maintain_history.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			/**传递参数int groupPosition，正是被点击的组元素的序号**/
			@Override
			public void onGroupExpand(int groupPosition) {
		            /**先获得组元素的数量**/
		            int groupCount = adapter.getGroupCount();  
		            /**遍历，收起除被点中的组元素以外所有已展开的组元素**/
		            for (int i=0; i<groupCount; i++) {  
		                // Collapses every other expanded group, so at most one stays open. For
		                // example, if group 2 is open and group 4 is tapped, group 4 expands and
		                // this loop collapses group 2.
		                if (i != groupPosition && elv_maintain_history.isGroupExpanded(i)) {  
		                    elv_maintain_history.collapseGroup(i);
		                }  
		            }  
				}
			});
	}
	/**
	 * Click target named in the back button's binder. Only the back button is handled, and it
	 * closes this screen.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			this.finish();
			break;
		
		default:
			break;
		}
	}
	
	
	//请求成功方法（服务器回复成功，不代表网络连接成功）
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Dismissed first so the dialog closes even when the status is non-zero or the key matches
		// no case.
		loadingDialog.dismiss();

		// A null entity or a non-zero status skips parsing, and the list keeps what it already
		// shows.
		if (re != null && re.getStatus() == 0) {
			switch (re.getKey()) {
			case HTTP_MAINTAIN_HISTORY:
				// Turns the body into the list model. The request config is passed along with the
				// raw content.
				MaintainListResponseModel result = (MaintainListResponseModel)JsonUtils.parseResponseDataJson(re.getContentAsString(), re.getConfig(), MaintainListResponseModel.class.getName());
				// Both lists are cleared before the refill so a new reply replaces the old rows
				// instead of adding to them.
				grouplist.clear();
				childlist.clear();
				if (result != null) {
					
					List<MaintainHistoryResponseModel> newGroupList = new ArrayList<MaintainHistoryResponseModel>();
					
					List<MaintainHistoryResponseModel> list = result.getRows();
					// Each row becomes one group, in the order the server returned them.
					grouplist.addAll(list);
					
			        // Each row gets a child list that holds only itself, so every group has
			        // exactly one child showing the same record. For example, 3 rows give
			        // childlist [[r0],[r1],[r2]], and getChildrenCount returns 1 for each group.
			        for (int i=0;i<list.size();i++) {  
			        	List<MaintainHistoryResponseModel> groupBeans = new ArrayList<MaintainHistoryResponseModel>();
			        	groupBeans.add(result.getRows().get(i));
			            childlist.add(groupBeans);
			        }
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}

}

@InjectHttpErr
private void resultErr(ResponseEntity r) {
	// Closes the loading dialog on a transport failure and tells the user to check the network.
	loadingDialog.dismiss();
	ToastUtil.showToast(MaintainHistoryActivity.this, "网络不稳定，请检查网络连接");
}

public void getHistory(){
	loadingDialog.show();
	InternetConfig config=new InternetConfig();
	config.setCharset("utf-8");															//编码
	config.setContent_type_web("application/json");										//接收json
	config.setKey(HTTP_MAINTAIN_HISTORY);													//返回结果标识
	// Asks the request layer to encrypt this request.
	config.setEncrypt(true);
	// Sends the user name from dp, the page as text, PAGE_SIZE, an empty string and this activity
	// as the target for the injected result callbacks.
	requestEntryIF.getMaintainHistoryRequest(dp.getUserName(), page+"", PAGE_SIZE, "", config, this);
}
	
    
    /**
     * 此类是ExpandableListView使用的适配器对象。
     *
     */
    public class ExpandableListViewaAdapter extends BaseExpandableListAdapter {  
        /**定义布局服务对象**/
    	private LayoutInflater mInflater;
        /**
         * The inflater is kept so both view methods can build rows from their layouts.
         */
        public ExpandableListViewaAdapter(Context context) {   
        	mInflater = LayoutInflater.from(context);  
        }
        
        /**返回某个组元素中的某个子元素对象**/
        @Override  
        public Object getChild(int groupPosition, int childPosition) {   
        	// The group index selects the matching one-element list in childlist, so only
        	// childPosition 0 exists.
        	return childlist.get(groupPosition).get(childPosition);
        }
        
        /**返回某个组元素中的某个子元素的序号**/
        @Override  
        public long getChildId(int groupPosition, int childPosition) {   
            // Positions serve as ids, which is why hasStableIds returns false.
            return childPosition;   
        }
        
        /**返回的是组元素中的子元素数量**/
        @Override  
        public int getChildrenCount(int groupPosition) {   
            return childlist.get(groupPosition).size();   
        }
        
        /**返回的就是某子元素的视图对象，已经确定某个组元素的组序号和某个子元素的序号。**/
        @Override  
        public View getChildView(int groupPosition, int childPosition,  
                boolean isLastChild, View convertView, ViewGroup parent) {   
        	
        	 // A new view is inflated on every call and convertView is ignored. The null parent
        	 // means the layout's own root layout parameters are not applied.
        	 View myChildView = mInflater.inflate(R.layout.maintain_child_layout, null);
        	 TextView  tv_service_type =(TextView) myChildView.findViewById(R.id.tv_service_type);
     		 TextView  tv_maintain_time =(TextView) myChildView.findViewById(R.id.tv_maintain_time);	
       	     TextView tv_arrive_time =(TextView) myChildView.findViewById(R.id.tv_arrive_time);
       	     TextView   tv_service_name =(TextView) myChildView.findViewById(R.id.tv_service_name);
       	     TextView   tv_mileage =(TextView) myChildView.findViewById(R.id.tv_mileage);
       	     TextView   tv_maintain_status =(TextView) myChildView.findViewById(R.id.tv_maintain_status);
       	     tv_maintain_time.setText(childlist.get(groupPosition).get(childPosition).getCreatedTime());
       	     tv_arrive_time.setText(childlist.get(groupPosition).get(childPosition).getAppointmentDate());
       	     tv_service_name.setText(childlist.get(groupPosition).get(childPosition).getAcName());
       	     // Appends the unit to the raw mileage, so 1200 shows as "1200km".
       	     tv_mileage.setText(childlist.get(groupPosition).get(childPosition).getCurrentMileage()+"km");
       	     String getStatus = childlist.get(groupPosition).get(childPosition).getStatus();
       	     // Server status codes map to display labels. An unknown or null code leaves the label
       	     // empty.
       	     String status = "";
       	     if("TOBECONFIRM".equals(getStatus)){
       	    	 status = "待确认";
       	    	 
       	     }else if("CONFIRMED".equals(getStatus)){
       	    	 status = "已确认";
       	     }else if("DONE".equals(getStatus)){
       	    	 status = "已完成";
       	     }else if("SENT".equals(getStatus)){
       	    	 status = "已发送";
       	     }else if("CANCELED".equals(getStatus)){
       	    	 status = "已取消";
       	     }else if("MISS".equals(getStatus)){
       	    	 status = "未到店";
       	     }
       	     tv_maintain_status.setText(status);
       	     String getType = childlist.get(groupPosition).get(childPosition).getServiceType();
             // Service type codes map to labels in the same way, and an unmatched code shows an
             // empty string.
             String type = "";     
          	 if("MAINTAINING".equals(getType)){        		  
          		 type = "保养";
          	 }else if("ANHOUR".equals(getType)){
          		 type = "1小时速修";
          	 }else if("ROUTINE".equals(getType)){
          		 type = "常规维修";
          	 }
          	tv_service_type.setText(type);
        	
            return myChildView;
        } 
       
        /**返回组元素的数量**/
        @Override  
        public int getGroupCount() {   
            return grouplist.size();  
        } 
        
        /**返回某个组元素对象**/
        @Override  
        public Object getGroup(int groupPosition) {   
        	return grouplist.get(groupPosition);  
        }
        
        /**返回某个组元素的序号**/
        @Override  
        public long getGroupId(int groupPosition) {   
            return groupPosition;   
        } 
        /**返回某个组元素的视图对象**/
        @Override  
        public View getGroupView(int groupPosition, boolean isExpanded,  
                View convertView, ViewGroup parent) {   
        	
                // Group rows are also inflated fresh on each call and show a shorter summary than
                // the child row.
                View myView = mInflater.inflate(R.layout.maintain_group_layout, null);
            	TextView tv_service_type =(TextView) myView.findViewById(R.id.tv_service_type);
        		TextView tv_arrive_time =(TextView) myView.findViewById(R.id.tv_arrive_time);
        		TextView tv_maintain_status = (TextView) myView.findViewById(R.id.tv_maintain_status);
        		String time = grouplist.get(groupPosition).getAppointmentDate();
        	      SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd"); 
        	      try {
        			// Parsing and formatting with the same pattern keeps only the leading
        			// year-month-day part, because parse ignores trailing text such as a time of
        			// day. If the value does not fit the pattern, the ParseException is caught and
        			// the original string is shown.
        			Date d1 = sdf.parse(time);
        			SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyy-MM-dd"); 
        			time = sdf1.format(d1);
        		} catch (ParseException e) {
        			e.printStackTrace();
        		}
        		tv_arrive_time.setText(time);
        		String getStatus = grouplist.get(groupPosition).getStatus();
          	     String status = "";
          	     if("TOBECONFIRM".equals(getStatus)){
          	    	 status = "待确认";
          	    	 
          	     }else if("CONFIRMED".equals(getStatus)){
          	    	 status = "已确认";
          	     }else if("DONE".equals(getStatus)){
          	    	 status = "已完成";
          	     }else if("SENT".equals(getStatus)){
          	    	 status = "已发送";
          	     }else if("CANCELED".equals(getStatus)){
          	    	 status = "已取消";
          	     }else if("MISS".equals(getStatus)){
          	    	 status = "未到店";
          	     }
          	     tv_maintain_status.setText(status);
          	     String getType = grouplist.get(groupPosition).getServiceType();
                 String type = "";     
             	 if("MAINTAINING".equals(getType)){        		  
             		 type = "保养";
             	 }else if("ANHOUR".equals(getType)){
             		 type = "1小时速修";
             	 }else if("ROUTINE".equals(getType)){
             		 type = "常规维修";
             	 }
             	tv_service_type.setText(type);
            return myView;
        }
        
        @Override  
        public boolean hasStableIds() {   
            // Returns false because the ids are plain positions, which change when the lists are
            // refilled.
            return false; 
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
        	// Returning true lets the list view treat child rows as clickable.
        	return true;
        }
    } 
}
