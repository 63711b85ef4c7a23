/*
 * Shows a read-only profile of another user from the User_info passed in the "user2" intent extra.
 * onCreate binds the views and then calls initData, which fills the text fields and turns the
 * numeric job and sex codes into display labels. It then starts MyTask on the avatar URL so the
 * picture lands in image_logo.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.Utils.MyTask;
import com.example.homepage_data.User_info;
import com.fengchao.util.Time;

public class Other_person_detailsActivity extends Activity {

	private TextView nickname,shengri,createtime,tv_jianjie,city,tv_sex,tv_job;
	private User_info user;
	private Bitmap bitmap;
	private RelativeLayout rl;
	private ImageView image_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_details);
		
		nickname =(TextView)findViewById(R.id.edt_nickname);
		shengri =(TextView)findViewById(R.id.tv_shengri);
		createtime =(TextView)findViewById(R.id.textView19);
		tv_jianjie =(TextView)findViewById(R.id.tv_jianjie);
		city =(TextView)findViewById(R.id.tv_city);
		tv_job =(TextView)findViewById(R.id.tv_job);
		tv_sex =(TextView)findViewById(R.id.tv_sex);
		rl = (RelativeLayout)findViewById(R.id.rl);
		tv_sex =(TextView)findViewById(R.id.tv_sex);
		image_logo = (ImageView)findViewById(R.id.image_logo);
		
		initData();
	}

	private void initData() {
		
		// Other_person_infoActivity puts this extra only once its getInfo reply has been parsed,
		// and every following line assumes it is present.
		user = (User_info) getIntent().getSerializableExtra("user2");
		nickname.setText(user.getNickname());
		tv_jianjie.setText(user.getIntroduction());//简介
		city.setText(user.getCity());
		
		String Create_time=Time.getStrTime2(user.getCreate_time());
		createtime.setText(Create_time);  //注册时间
		
		String job = user.getJob();
		// Only the codes "1", "2" and "99" get a label; any other job code is shown as the raw
		// string, and the same holds for sex codes other than "1" and "0".
		switch(job){
		case "1":
			job = "摄影师";
			break;
		case "2":
			job = "模特";
			break;
		case "99":
			job = "其他";
			break;
		}
		tv_job.setText(job);
		
		String sex = user.getSex();
		switch(sex){
		case"1":
			sex = "男";
			break;
		case"0":
			sex = "女";
			break;
		}
		tv_sex.setText(sex);
		initicon();
		
	}
	
	private void initicon() {
		// The icon value is appended to a fixed image host; MyTask receives the URL together with
		// rl and image_logo.
		final String url="http://photo.example/"+user.getIcon();
		new MyTask(bitmap,this,rl,image_logo).execute(url);
	}
	
	/**
	 * Public with a single View parameter, which is the signature a layout onClick attribute
	 * needs; it just closes this screen.
	 */
	public void fanhui(View v){
		finish();
	}
}
