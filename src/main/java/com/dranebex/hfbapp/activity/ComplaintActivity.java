/*
 * Runs the repair-or-complaint form, turning three text fields, a type switch and optional photos
 * into one JSON post. A submit click validates the fields into the shared params map, shows the
 * dialog, then either uploads the chosen photos or skips straight to posting. Each step reports
 * back through UIHandler messages. UP_IMG or EMPTY_IMG adds commonUrlPath to params and calls
 * publishToServer. UP_MSG dismisses the dialog and finishes the activity only when the reply's
 * stat is "ok". Photos chosen in AddPhotoActivity come back through onActivityResult into the
 * image strip.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.widget.MyAddImgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ComplaintActivity extends BasePublishActivity {

	/**
	 * Ties the photo picker launched from the add button to the matching case in onActivityResult.
	 */
	private static final int REQUEST_CODE_GET_PHOTO = 3101;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.custom_addImg)
	private MyAddImgView addIv;
	@ViewInject(R.id.et_title_1)
	private EditText theme;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.rl_baoxiu)
	private RelativeLayout baoxiu;
	@ViewInject(R.id.rl_tousu)
	private RelativeLayout tousu;
	@ViewInject(R.id.et_time)
	private EditText time;
	@ViewInject(R.id.et_desc)
	private EditText desc;
	@ViewInject(R.id.btn_submit)
	private Button submitBtn;
	@ViewInject(R.id.line_baoxiu)
	private TextView baoxiuDiliver;
	@ViewInject(R.id.diliver_tousu)
	private TextView tousuDiliver;
	@ViewInject(R.id.line_baoxiu_normal)
	private TextView baoxiuDiliver_normal;
	@ViewInject(R.id.diliver_tousu_normal)
	private TextView tousuDiliver_normal;
	
	// 用户要上传的图片的本地地址
	private List<String> imgPath;
	/**
	 * Message codes for UIHandler: UP_IMG carries a Boolean upload result in obj, EMPTY_IMG means
	 * no photos were chosen, and UP_MSG carries the form post's reply.
	 */
	private final int UP_IMG = 1;
	private final int EMPTY_IMG = 2;
	private final int UP_MSG=3;
	/**
	 * "1" selects the repair form (title 我要报修) and "2" the complaint form; it is sent as the
	 * suggestType parameter.
	 */
	private String suggestType = "1";
	private String fileUpUrl = "http://app-server.example/api/user/commonadjunct";
	/**
	 * Filled by a valid submit and then extended by UIHandler with commonUrlPath before the post.
	 */
	private Map<String,String> params;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tousubaoxiu);
		// Must run before initData and addListener, since both dereference the @ViewInject fields.
		ViewUtils.inject(this);
		initData();
		addListener();
	};
	
	private void addListener() {
		// The picked image path returns through onActivityResult under REQUEST_CODE_GET_PHOTO.
		addIv.getAddBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ComplaintActivity.this,
						AddPhotoActivity.class);
				startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
				overridePendingTransition(R.anim.activity_open,
						R.anim.activity_close);
			}
		});
		submitBtn.setOnClickListener(this);
		baoxiu.setOnClickListener(this);
		tousu.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void back() {
		// The Back key leaves too, so it clears the application flag like the back arrow.
		HFBAppApplication.isComp=false;
		super.back();
	}
	
	/**
	 * 根据服务器返回的json， 判断是否上传成功
	 */
	private boolean isUpLoadSuccess(String json){
		// Returns true only for a JSON object whose "stat" is exactly "ok". A missing "stat", any
		// other value such as {"stat":"fail"}, or text that is not JSON all give false.
		try {
			JSONObject j = new JSONObject(json);
			if(j.has("stat")){
				if(j.getString("stat").equals("ok")){
					return true;
				}else{
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void initData() {
		HFBAppApplication.instance.activities.add(this);
		imgPath = new ArrayList<String>();
		for(int i=0;i<4;i++){
			imgPath.add("");
		}
		// Sets the hints for the initial type "1" so the form matches the default title set below.
		resetHint(suggestType);
		title.setText("我要报修");
		leftBtn.setImageResource(R.drawable.btn_back);
	}	
	
	//解析返回的json
	private String transformImgJsonToString() throws JSONException{
		// Reads commonUrlPath from the photo upload reply and falls back to an empty string when
		// the key is absent. A reply that is not JSON throws instead.
		JSONObject json = new JSONObject(upLoadUtil.getFileResult());
		String resultPath = "";
		if(json.has("commonUrlPath")){
			resultPath = json.getString("commonUrlPath");
		}
		return resultPath;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			// Clears the application flag before closing; a valid submit and the Back key clear it too.
			HFBAppApplication.isComp=false;
			ComplaintActivity.this.finish();
			break;
		case R.id.btn_submit:
			//先进行非空校验，然后进行图片上传－－向服务器上传信息
			if((params = checkVailedSubmit())!=null){
				dialog.show();
				upLoadFile();
				HFBAppApplication.isComp=false;
			}
			break;
		case R.id.rl_baoxiu:
			// Switching type changes the title, the tab underlines and the hints together, so the
			// form always reflects suggestType.
			suggestType = "1";
			title.setText("我要报修");
			resetDiliver(suggestType);
			resetHint(suggestType);
			break;
		case R.id.rl_tousu:
			suggestType = "2";
			title.setText("我要投诉");
			resetDiliver(suggestType);
			resetHint(suggestType);
			break;
		default:
			break;
		}
	}
	
	private void resetHint(String suggestType) {	
		desc.setHint("详细描述");
		// Any value other than "1" gets the complaint hints.
		if("1".equals(suggestType)){
			theme.setHint("你要修什么？ 如：修水管");
			time.setHint("你期望什么时候上门？如：3月18号晚上");
		}else{
			theme.setHint("你要投诉什么？ 如：乱丢垃圾");
			time.setHint("你投诉的对象？如：物业");
		}
	}

	private void resetDiliver(String suggestType) {		
		// Hides all four underlines first, then shows one pair. For "1", the repair tab gets the
		// highlighted line and the complaint tab gets the normal one; any other value does the
		// reverse.
		baoxiuDiliver.setVisibility(View.GONE);
		tousuDiliver.setVisibility(View.GONE);
		baoxiuDiliver_normal.setVisibility(View.GONE);
		tousuDiliver_normal.setVisibility(View.GONE);
		if("1".equals(suggestType)){
			baoxiuDiliver.setVisibility(View.VISIBLE);
			tousuDiliver_normal.setVisibility(View.VISIBLE);
		}else{
			tousuDiliver.setVisibility(View.VISIBLE);
			baoxiuDiliver_normal.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 检测是否合法提交
	 * @return 上传到服务器的内容
	 */
	private Map<String,String> checkVailedSubmit(){
		Map<String,String> params = null;
		
		String suggestProblem = theme.getText().toString();
		System.out.println("suggestProblem:"+suggestProblem);
		
		String suggestObject = time.getText().toString();
		System.out.println("suggestObject:"+suggestObject);
		
		String content = desc.getText().toString();
		System.out.println("content:"+content);
		
		// Checks the fields in the order title, time, description and toasts only the first blank
		// one. Whitespace-only text counts as blank through trim, but the values are stored
		// untrimmed.
		if(suggestProblem ==null || suggestProblem.trim().length()==0){
			showToast("请检查标题");
		}else if(suggestObject == null || suggestObject.trim().length()==0){
			showToast("请检查要求");
		}else if(content == null || content.trim().length()==0){
			showToast("请检查描述");
		}else{
			params = new HashMap<String,String>();
			// The time field's text travels as suggestObject and the description as context.
			params.put("userId", HFBAppApplication.instance.getLoginUser().getUserID()+"");
			params.put("suggestProblem", suggestProblem);
			params.put("suggestObject", suggestObject);
			params.put("context", content);
			params.put("suggestType", suggestType);
		}
		return params;
	}
	
	@Override
	protected void upLoadFile() {
		// An empty or null photo list skips the upload and goes through the EMPTY_IMG message.
		// This keeps both paths ending in UIHandler before publishToServer.
		List<String> newImgList = resetImgList();
		if(newImgList==null||newImgList.size()==0){
			UIHandler.sendEmptyMessage(EMPTY_IMG);
		}else{
			System.out.println("newImgList:"+newImgList.toString());
			// The handler's UP_IMG branch reads msg.obj as a Boolean success flag and then takes
			// the URL from upLoadUtil.getFileResult().
			upLoadUtil.uplode(fileOfListToArrays(newImgList), fileUpUrl, "upload", UIHandler,
					UP_IMG);
		}
		
	}

	/**
	 * 上传文件后的处理
	 */
	private Handler UIHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UP_IMG:
				// On success, the reply's commonUrlPath is added to params so the post links the
				// uploaded images.
				if((Boolean)msg.obj){
					//从服务器返回的数据
					System.out.println(upLoadUtil.getFileResult());
					String commonUrlPath=null;
					try {
						commonUrlPath = transformImgJsonToString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("commonUrlPath", commonUrlPath);
					//上传信息到服务器
					publishToServer();
				}else{
					System.out.println("图片上传时的返回结果："
							+ upLoadUtil.getFileResult());
					dialog.dismiss();
					showToast("加载失败");
				}
				break;
			case EMPTY_IMG:
				// With no photos, the post still carries commonUrlPath, as an empty string.
				params.put("commonUrlPath", "");
				publishToServer();
				break;
			case UP_MSG:
				// Ends the chain. The dialog closes whatever the outcome, and the activity
				// finishes only on a "stat":"ok" reply.
				dialog.dismiss();
				if(msg.obj == null){
					showToast("加载失败");
				}else{
					System.out.println("UP_MSG:"+msg.obj.toString());
					if(isUpLoadSuccess(msg.obj.toString())){
						showToast("问题反馈成功");
						ComplaintActivity.this.finish();
					}else{
						showToast("加载失败");
					}
				}
				break;
			}
		};
	};
	
	private List<String> resetImgList(){
		// Returns the image paths currently held by the add-image view; upLoadFile treats null and
		// empty alike.
		return addIv.getListData();	
	}

	@Override
	protected void publishToServer() {
		System.out.println("投诉报修："+new JSONObject(params).toString());
		// Sends params as a JSON body, and the reply comes back to UIHandler as UP_MSG, with obj
		// null when there is no result.
		req.doPost(new JSONObject(params).toString(), "http://app-server.example/api/user/givesuggest", UIHandler, UP_MSG);
		
	}
	
	/**
	 * 对activity返回的结果进行处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//没有数据返回或返回值为非法值，直接返回
		if(resultCode != RESULT_OK || data == null){
			 return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GET_PHOTO:
			//返回的数据没有问题，拿到返回的值
			String mImagePath = data
					.getStringExtra("image");
			System.out.println("mImagePath:--->"+mImagePath);
			// Only a non-null "image" extra adds a picture.
			if(mImagePath!=null){
				addIv.addImgToView(mImagePath);
			}
			
			break;

		default:
			break;
		}
	}

}
