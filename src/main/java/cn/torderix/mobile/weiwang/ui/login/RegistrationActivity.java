/*
 * Runs a registration form that collects a nickname, an avatar, personal, vehicle, insurance and
 * login details. Tapping the avatar opens a dialog that starts either a gallery pick or a camera
 * capture for a result. onActivityResult sends either image to the system crop action, whose
 * 150×150 bitmap then replaces the avatar. The confirm button copies every widget value into the
 * private string fields through readInput and shows a warning dialog if any of them is empty.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import java.io.File;

public class RegistrationActivity extends BaseActivity implements
		View.OnClickListener {

	/** 昵称 **/
	EditText user_new_name;
	/** 头像 **/
	ImageView user_new_head;

	/** 用户信息 **/
	EditText regist_user_name;
	EditText regist_user_age;
	RadioGroup regist_user_gender;
	DatePicker regist_user_bir;

	/** 车辆信息 **/
	EditText regist_car_model;
	EditText regist_car_vin;
	DatePicker regist_car_date;

	/** 保险信息 **/
	DatePicker regist_baoxian_date;
	EditText regist_baoxian_name;

	EditText land_name;
	/** 账号密码 **/
	EditText land_pwd;
	/** 重复密码 **/
	EditText land_pwd_repeat;
	/**
	 * 完成注册
	 **/
	Button regist_ok;

	/**
	 * Snapshot of the form, rebuilt by readInput; an empty string marks a missing entry, which is
	 * what the confirm check tests for.
	 */
	private String nicheng;
	private String name;
	private String age;
	private String gender;
	private String bir;
	private String car_model;
	private String car_vin;
	private String car_date;
	private String baoxian_date;
	private String baoxian_name;
	private String denglu_name;
	private String denglu_pwd;
	private String denglu_pwd_repeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById returns null for views not
		// yet inflated.
		setContentView(R.layout.registration);
		/** 找到控件 **/
		initView();
		/** 监听 **/
		user_new_head.setOnClickListener(this);
		// Listeners are attached only after initView, since both fields are null until it has run.
		regist_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds the avatar-source dialog; each button starts an activity for a result, and the
		// request code tells onActivityResult which branch to take.
		case R.id.user_new_head: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义dialog
			LayoutInflater inflater = LayoutInflater.from(this);
			final View textEntryView = inflater.inflate(
					R.layout.dialog_head, null);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("自定义输入框");
			builder.setView(textEntryView);
			Button location = (Button) textEntryView
					.findViewById(R.id.location);
			Button take_photo = (Button) textEntryView
					.findViewById(R.id.take_photo);
			location.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// GET_CONTENT with the openable category and an image type returns a content
					// Uri in the result's data, which the IMAGE_REQUEST_CODE branch passes to the
					// crop step.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
				}
			});
			take_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSdcardExisting()) {
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");						
						// The camera writes to the fixed file from getImageUri, and the
						// CAMERA_REQUEST_CODE branch rebuilds that same Uri to find the photo, so
						// both calls must resolve to the same path.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								getImageUri());
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);						
						startActivityForResult(intent, CAMERA_REQUEST_CODE);
					} else {
						Toast.makeText(v.getContext(), "请插入sd卡",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			});
			Dialog dialog;
			// The empty listener still closes the dialog, because AlertDialog buttons dismiss it
			// by default.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			dialog = builder.create();
			dialog.show();
			break;
		}

		case R.id.regist_ok: {
			// Reread just before the check so the values match what is on screen now, not the
			// snapshot taken in initView.
			readInput();
			// The three dates are always built as year-month-day and so are never empty; gender is
			// empty only when no radio button is checked.
			if ((nicheng.isEmpty()) || (name.isEmpty()) || (age.isEmpty())
					|| (gender.isEmpty()) || (bir.isEmpty())
					|| (car_model.isEmpty()) || (car_vin.isEmpty())
					|| (car_date.isEmpty()) || (baoxian_date.isEmpty())
					|| (baoxian_name.isEmpty()) || (denglu_name.isEmpty())
					|| (denglu_pwd.isEmpty()) || (denglu_pwd_repeat.isEmpty())) {
				
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("温馨提示");
				dialog.setMessage("有内容未填，请补全");
				dialog.setPositiveButton("确定", null);
				dialog.show();
			}
			System.out.println("*******************");
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Binds every widget by id and then takes a first snapshot through readInput.
	 */
	private void initView() {
		user_new_name = (EditText) findViewById(R.id.user_new_name);
		user_new_head = (ImageView) findViewById(R.id.user_new_head);

		regist_user_name = (EditText) findViewById(R.id.regist_user_name);
		regist_user_age = (EditText) findViewById(R.id.regist_user_age);
		regist_user_gender = (RadioGroup) findViewById(R.id.regist_user_gender);
		regist_user_bir = (DatePicker) findViewById(R.id.regist_user_bir);

		regist_car_model = (EditText) findViewById(R.id.regist_car_model);
		regist_car_vin = (EditText) findViewById(R.id.regist_car_vin);
		regist_car_date = (DatePicker) findViewById(R.id.regist_car_date);

		regist_baoxian_date = (DatePicker) findViewById(R.id.regist_baoxian_date);
		regist_baoxian_name = (EditText) findViewById(R.id.regist_baixian_name);

		land_name = (EditText) findViewById(R.id.land_name);
		land_pwd = (EditText) findViewById(R.id.land_pwd);
		land_pwd_repeat = (EditText) findViewById(R.id.land_pwd_repeat);

		regist_ok = (Button) findViewById(R.id.regist_ok);

		readInput();

	}

	private void readInput() {
		nicheng = user_new_name.getText().toString().trim();
		name = regist_user_name.getText().toString().trim();
		age = regist_user_age.getText().toString().trim();
		// A checked button is stored as its view id in decimal, not as a label; -1 means none is
		// checked.
		gender = regist_user_gender.getCheckedRadioButtonId() == -1 ? ""
				: String.valueOf(regist_user_gender.getCheckedRadioButtonId());
		// getMonth is zero-based, so the code adds one and does not zero-pad: 5 March 2020 gives
		// getMonth 2 and the string "2020-3-5".
		bir = regist_user_bir.getYear() + "-" + (regist_user_bir.getMonth() + 1)
				+ "-" + regist_user_bir.getDayOfMonth();
		car_model = regist_car_model.getText().toString().trim();
		car_vin = regist_car_vin.getText().toString().trim();
		car_date = regist_car_date.getYear() + "-" + (regist_car_date.getMonth() + 1)
				+ "-" + regist_car_date.getDayOfMonth();
		baoxian_date = regist_baoxian_date.getYear() + "-"
				+ (regist_baoxian_date.getMonth() + 1) + "-"
				+ regist_baoxian_date.getDayOfMonth();
		baoxian_name = regist_baoxian_name.getText().toString().trim();
		denglu_name = land_name.getText().toString().trim();
		denglu_pwd = land_pwd.getText().toString().trim();
		denglu_pwd_repeat = land_pwd_repeat.getText().toString().trim();
	}

	/**
	 * 使用照相机拍照获取图片
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * 使用相册中的图片
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * 调用系统的裁剪功能
	 */
	private static final int RESIZE_REQUEST_CODE = 2;
	/**
	 * One file name is shared by the camera output and the crop input, so each new capture
	 * overwrites the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "header.jpg";
	
	/**
	 * Returns true only for the fully mounted state; a read-only or absent card returns false.
	 */
	private boolean isSdcardExisting() { 
        final String state = Environment.getExternalStorageState(); 
        if (state.equals(Environment.MEDIA_MOUNTED)) { 
            return true; 
        } 
        return false; 
    } 
	private Uri getImageUri() { 
        return Uri.fromFile(new File(Environment 
                .getExternalStorageDirectory(), IMAGE_FILE_NAME)); 
    } 
	
	/**
	 * Starts the system crop with a 1:1 aspect and a 150×150 output; return-data asks for the
	 * bitmap in the result extras, which showResizeImage reads under "data".
	 */
	public void resizeImage(Uri uri) 
    { 
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri,"image/*"); 
        intent.putExtra("crop","true"); 
        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX",1); 
        intent.putExtra("aspectY",1); 
        // outputX outputY 是裁剪图片宽高 
        intent.putExtra("outputX",150); 
        intent.putExtra("outputY",150); 
        intent.putExtra("return-data",true); 
        startActivityForResult(intent, RESIZE_REQUEST_CODE); 
    } 
	/**
	 * Only RESULT_OK is handled; a cancelled pick, capture or crop leaves the avatar unchanged and
	 * skips the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
        //结果码为成功时
        if(resultCode == RESULT_OK) 
        { 
            switch(requestCode) 
            { 
	            case IMAGE_REQUEST_CODE: 
	                resizeImage(data.getData()); 
	                break; 
	            case CAMERA_REQUEST_CODE: 
	                // Storage is checked again because the card may have been removed while the
	                // camera was open.
	                if(isSdcardExisting()) 
	                { 
	                    resizeImage(getImageUri()); 
	                } 
	                else 
	                { 
	                    Toast.makeText(RegistrationActivity.this,"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show(); 
	                } 
	                break; 
	            case RESIZE_REQUEST_CODE: 
	                // A crop result with no intent is ignored rather than dereferenced.
	                if(data != null) 
	                { 
	                    showResizeImage(data); 
	                } 
	                break; 
            } 
            super.onActivityResult(requestCode, resultCode, data); 
        } 
    }
	/**
	 * Reads the "data" bitmap from the crop result; if there are no extras, the avatar stays as it
	 * was.
	 */
	private void showResizeImage(Intent data) 
    { 
        Bundle extras = data.getExtras(); 
        if (extras != null) 
        { 
            Bitmap photo = extras.getParcelable("data"); 
            Drawable drawable = new BitmapDrawable(photo); 
            user_new_head.setImageDrawable(drawable); 
        } 
    } 
}
