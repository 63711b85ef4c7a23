/*
 * Shows the signed-in user's comment and reply notifications in a pull-to-refresh list, loading
 * them in pages from a notify endpoint into the shared comments list that MyAdapter renders.
 * Tapping a row opens the commented post, first fetching post detail when the row concerns a
 * forwarded post; tapping an avatar or nickname opens that user's profile. The reply button opens
 * a dialog whose text field watches for a typed @, launches a person picker, and receives picked
 * users through a broadcast receiver that inserts their names and records their UUIDs. The
 * receiver is registered in onCreate and unregistered in onDestroy, and a reply sends collected
 * UUIDs only when a pick arrived since its dialog opened.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.Utils.At_Utils;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.Information_comment_data;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.First_zhuanfaActivity;
import com.example.honeycomb.Other_person_infoActivity;
import com.example.honeycomb.PersonActivity;
import com.example.honeycomb.R;
import com.fengchao.util.Time;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xinbo.utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Information_comment_Fragment extends Fragment{
	
	/**
	 * Notifications loaded so far, in server order; initData appends pages, onCreateView clears
	 * it, and adapter positions and click handlers index straight into it.
	 */
	private List<Information_comment_data> comments=new ArrayList<Information_comment_data>();
	private PullToRefreshListView ptr_listview;
	private MyAdapter myAdapter;
	private TextView textView1;
	/**
	 * Space-separated cids from every broadcast received, concatenated; unlike nameStr it is not
	 * reset when a reply dialog opens, so it spans the fragment's life.
	 */
	private String selectedCids;
	private String lastNameStr;
	/**
	 * Names picked since the current dialog opened, concatenated in arrival order and passed whole
	 * to At_Utils.setAtImageSpan; lastNameStr keeps only the latest broadcast's names.
	 */
	private String nameStr;
	/**
	 * Set by the receiver once a user is picked and cleared when a dialog opens or a reply with
	 * mentions is sent; it decides whether the arrat parameter is added.
	 */
	private boolean Flag_At;
	private EditText editText1;
	/**
	 * UUIDs of mentioned users, one per broadcast, joined with commas into arrat when the reply is
	 * sent.
	 */
	private List<String> uuid=new ArrayList<String>();
	/**
	 * Maps each picked cid to its name; its keys are passed back to the picker as the current
	 * selection.
	 */
	private Map<String, String> cidNameMap = new HashMap<String, String>();
	/**
	 * Request code for the person picker started by goAt.
	 */
	private static final int CODE_PERSON = 3;
	
	private MyBroadcastReciver reciver = new MyBroadcastReciver();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listens for the picker's broadcast action; registering on the activity here is paired
		// with the unregister in onDestroy, so the receiver lives only from this fragment's
		// creation to its destruction.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("guangbo2");
		getActivity().registerReceiver(reciver, intentFilter);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(reciver);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clears before the first page so a recreated view does not append a second copy of
		// earlier rows; the empty offset asks for the first page.
		comments.clear();
		initData("");
		View view=inflater.inflate(R.layout.fragment_information_commrnt, null);
		ptr_listview=(PullToRefreshListView) view.findViewById(R.id.listView1);
		textView1=(TextView) view.findViewById(com.yuchen.lib.R.id.textView1);
		ListView listview=ptr_listview.getRefreshableView();
		myAdapter=new MyAdapter();
		listview.setAdapter(myAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// positions are shifted by one because of the pull-to-refresh header
				Information_comment_data comment_data=comments.get(arg2-1);
				// A relay id of "0" marks an original post, which opens directly with owner and
				// news ids; any other value means a forwarded post, whose original has to be
				// fetched first.
				if("0".equals(comment_data.getRelay_id())){
					Intent intent=new Intent(getActivity(), FirstActivity.class);
					intent.putExtra("HomePage2",comment_data.getOwner_id());
					intent.putExtra("HomePage3",comment_data.getnews_id());
					startActivity(intent);
				}else{
					jump_firstzhuanfa(arg2-1);
				}
			}
		});
		
		
		// Pull-to-refresh loads the next page rather than reloading: GetData waits, then requests
		// more starting from the current list size.
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetData().execute();				
			}
		});
		return view;
	}
	/**
	 * Requests the detail of the row's news item and reads data, then key "0", then relay, to get
	 * the forwarded original's id and owner. The row's own ids and the original's both go to
	 * First_zhuanfaActivity. A success other than "true" opens nothing; a parsing error shows a
	 * toast.
	 */
	private void jump_firstzhuanfa(final int pos) {
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=detail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", comments.get(pos).getnews_id());
        params.put("UUID", SP_Utils.readUUID(getActivity()));
        Log.e("", "params = "+params.toString());
        HTTPUtils.post(getActivity(), url, params, new VolleyListener() {
            @SuppressLint("NewApi")
			@Override
            public void onResponse(String json) {
            	Log.e("initdata_mention", "json = "+json);
            	try {
					JSONObject object=new JSONObject(json);
	                String success=object.getString("success");
	                if("true".equals(success)){
	                	String data=object.getString("data");
	                	JSONObject data_object=new JSONObject(data);
	                	 String suju=data_object.getString("0");
	                	 JSONObject suju_object=new JSONObject(suju);
	                	 String relay=suju_object.getString("relay");
	                	 JSONObject relay_object=new JSONObject(relay);
	                	 String id=relay_object.getString("id");
	                	 String owner_id=relay_object.getString("owner_id");
	                	 Intent intent=new Intent(getActivity(),First_zhuanfaActivity.class);
	                	 intent.putExtra("HomePage4", comments.get(pos).getOwner_id());
	             		 intent.putExtra("HomePage3", comments.get(pos).getnews_id());
	             		 intent.putExtra("HomePage2", owner_id);
	             		 intent.putExtra("HomePage", id);
	             		 startActivity(intent);
	                }
				} catch (JSONException e) {
					ToastUtil.showToast(getActivity(), "jump_firstzhuanfa_catch");
				}
            }
            @Override
            public void onErrorResponse(VolleyError arg0) {
            	ToastUtil.showToast(getActivity(), "网络异常");
            }
        });
	}
	
	/**
	 * Fetches one page of comment notifications starting at offset and appends each array entry to
	 * comments, turning the relative icon path into a full URL. An empty data string shows a
	 * no-messages toast and leaves the list and its visibility untouched. Network errors are
	 * ignored.
	 */
	private void initData(String offset) {
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getNotify&type=3";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UUID", SP_Utils.readUUID(getActivity()));
        params.put("offset", offset);
        HTTPUtils.post(getActivity(), url, params, new VolleyListener() {
            @Override
            public void onResponse(String json) {
            	Log.e("Information_comment_Fragment", "json = "+json);
            	try {
					JSONObject object=new JSONObject(json);
	                String success=object.getString("success");
	                String data=object.getString("data");
	                if("".equals(data)){
	                	MyToastUtil.showToast(getActivity(), "暂无消息", 1000);
	                }else{
	                	if("true".equals(success)){
		                	JSONArray jsonArray=new JSONArray(data);
		                	for(int i=0;i<jsonArray.length();i++){
		                		JSONObject itemObject=(JSONObject) jsonArray.get(i);
		                		String title=itemObject.getString("title");
		                		String icon=itemObject.getString("icon");
		                		String nickname=itemObject.getString("nickname");
		                		String create_tm=itemObject.getString("create_tm");
		                		String who=itemObject.getString("who");
		                		String contents=itemObject.getString("contents");
		                		String reply=itemObject.getString("reply");
		                		String id = itemObject.getString("news_id");
		                		String owner_id = itemObject.getString("owner_id");
		                		String relay_id = itemObject.getString("relay_id");
		                		String icon_url="http://photo.app.example/"+icon;
		                		Information_comment_data comment_data=new Information_comment_data(title, nickname, create_tm, who, contents, reply,icon_url,id,owner_id,relay_id);
		                		comments.add(comment_data);
		                	}
		                	
		                }
		                // Runs even when success is not "true", so a failed first page shows the
		                // empty text instead of the list; notifyDataSetChanged is only called when
		                // rows exist.
		                if (comments.size() == 0) {
		                	
		        			textView1.setVisibility(View.VISIBLE);
		        			ptr_listview.setVisibility(View.INVISIBLE);

		        		} else {
		        			
		        			textView1.setVisibility(View.INVISIBLE);
		        			ptr_listview.setVisibility(View.VISIBLE);
		        			
		        			myAdapter.notifyDataSetChanged();
		        		}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
	}

	/**
	 * Holds the refresh spinner for three seconds on a worker thread, then continues on the UI
	 * thread, where list state and views may be touched.
	 */
	private class GetData extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... arg0) {

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// Fewer than ten rows is treated as no further pages, so nothing is requested;
			// otherwise the size is the offset, e.g. 10 loaded rows ask for offset "10" and the
			// reply appends after row 10.
			if (comments.size() >= 10) {
				initData(comments.size()+"");
			}

			// Ends the spinner right away; rows requested by initData appear later, when its
			// response arrives.
			ptr_listview.onRefreshComplete();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Renders comments directly; getItem and getItemId return placeholders, and the click code
	 * reads comments itself.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			
			View view=null;
			ViewHolder holder;
			// Reuses a recycled row and its ViewHolder from the tag, inflating and caching child
			// views only for a new row.
			if(arg1==null){
				holder=new ViewHolder();
				view=getActivity().getLayoutInflater().inflate(R.layout.information_comment_item, null);
				holder.image_icon=(ImageView)view.findViewById(R.id.image_icon);
				holder.tv_nickname=(TextView)view.findViewById(R.id.tv_nickname);
				holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
				holder.tv_content=(TextView)view.findViewById(R.id.tv_content);
				holder.tv=(TextView)view.findViewById(R.id.tv);
				holder.tv_title=(TextView)view.findViewById(com.yuchen.lib.R.id.tv_title);
				holder.tv_type=(TextView)view.findViewById(R.id.textView4);
				holder.btn_reply=(Button)view.findViewById(R.id.btn_reply);
				view.setTag(holder);
			}else{
				view=arg1;
				holder=(ViewHolder) view.getTag();
			}
			
			// The separator view tv is hidden on the last row only, e.g. with 5 rows position 4
			// hides it; it is set both ways because rows are recycled.
			if(arg0==comments.size()-1){
				holder.tv.setVisibility(View.INVISIBLE);
			}else{
				holder.tv.setVisibility(View.VISIBLE);
			}
			
			final int pos=arg0;
			Information_comment_data comment_data=comments.get(arg0);
			UILUtils.displayImage(comment_data.getIcon_url()+"@100w_100h_70Q.jpg", holder.image_icon);
			holder.tv_nickname.setText(comment_data.getNickname());
			holder.tv_title.setText(comment_data.getTitle());
			String time=Time.getStrTime3(comment_data.getCreate_tm());
			holder.tv_time.setText(time);
			holder.tv_content.setText(comment_data.getContents());
			// A reply field of the literal text "null" marks a plain comment; any other value
			// means a reply to you, which picks the label.
			if("null".equals(comment_data.getReply())){
				holder.tv_type.setText("》中评论");
			}else{
				holder.tv_type.setText("》中回复了你");
			}
			// Listeners are rebound on every call because a recycled row would otherwise keep the
			// position of the row it showed before.
			holder.btn_reply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					comments(pos);
				}
			});
			holder.image_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), Other_person_infoActivity.class);
					String UUID=comments.get(pos).getWho();
					intent.putExtra("UUID", UUID);
					startActivity(intent);
				}
			});
			holder.tv_nickname.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {Intent intent=new Intent(getActivity(), Other_person_infoActivity.class);
				String UUID=comments.get(pos).getWho();
				intent.putExtra("UUID", UUID);
					startActivity(intent);
				}
			});
			
			return view;
		}
		
	}
	
	class ViewHolder{
		public ImageView image_icon;
		public TextView tv_nickname;
		public TextView tv_time;
		public TextView tv_content;
		public TextView tv;
		public TextView tv_title;
		public TextView tv_type;
		public Button btn_reply;
	}
	
	/**
	 * Opens the reply dialog for row pos after clearing mention state left by an earlier dialog.
	 * The dialog is shown with a throwaway EditText first and then given the custom layout;
	 * AlertDialog lets the soft keyboard reach its window only when its view can take text input.
	 */
	private void comments(final int pos) {
		Flag_At=false;
		uuid.clear();
		nameStr=null;
		cidNameMap.clear();
		final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(getActivity()).create();
		dlg.setView(new EditText(getActivity()));
		dlg.show();

		final View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_send, null);
		final Window window = dlg.getWindow();
		window.setContentView(dialogLayout);		
		dlg.setView(dialogLayout);
		editText1=(EditText) dialogLayout.findViewById(R.id.editText1);
		// Typing @ now triggers the person picker through MyInputFilter.
		editText1.setFilters(new InputFilter[] { new MyInputFilter() });
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reports Enter key events as handled so their default editor action does not run;
				// IME actions without a key event fall through.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		
		TextView tv_At=(TextView) dialogLayout.findViewById(R.id.tv_At);
		tv_At.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserting @ at the cursor passes through the field's input filter, so this
				// button also opens the person picker.
				editText1.getText().insert(editText1.getSelectionStart(), "@");
			}
		});
		
		TextView confirm=(TextView) dialogLayout.findViewById(R.id.textView2);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = editText1.getText().toString();
				if("".equals(content) || content==null){
					Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Information_comment_data comment_data=comments.get(pos);
					String ownerId=comment_data.getOwner_id();
					String newsId=comment_data.getnews_id();
					String Who=comment_data.getWho();
					String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeComment&type=news";
			        Map<String, String> params = new HashMap<String, String>();
			        params.put("UUID", SP_Utils.readUUID(getActivity()));
			        params.put("res_id", newsId);
			        // The text is prefixed with a reply marker and the target's nickname, e.g.
			        // typing hi to Ann sends "回复 @Ann:hi".
			        params.put("contents", "回复 @"+comment_data.getNickname()+":"+content);
			        // for carries the post owner and reply carries the author of the row's
			        // comment, taken from who.
			        params.put("for", ownerId);
			        params.put("reply", Who);
			        if(Flag_At){
			        	String arrat = "";
			        	Log.e("uuid", "uuid = "+uuid.size());
			        	// Joins the collected UUIDs with commas and no trailing comma, e.g. [a, b,
			        	// c] gives "a,b,c".
			        	for(int i=0;i<uuid.size();i++){
			        		String at_uuid=uuid.get(i);
			        		if(i!=0){
			        			arrat += ","+at_uuid;
			        		}else{
			        			arrat += at_uuid;
			        		}
			        	}
			        	// Clearing here means a second send from the same dialog goes without
			        	// mentions unless a new pick arrives.
			        	Flag_At=false;
			        	uuid.clear();
			        	params.put("arrat", arrat);
			        }
			        HTTPUtils.post(getActivity(), url, params, new VolleyListener() {
			            @Override
			            public void onResponse(String json) {
			            	Log.e("pinglun", "json = "+json);
			            	try {
								JSONObject object=new JSONObject(json);
				                String success=object.getString("success");
				                // The dialog closes only on success; a false result or error keeps
				                // it open with the typed text.
				                if("true".equals(success)){
				                	Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
				                	dlg.dismiss();
				                }
							} catch (JSONException e) {
								e.printStackTrace();
							}
			            }
			            @Override
			            public void onErrorResponse(VolleyError arg0) {
			            }
			        });
				}
			}
		});
	}
	
	/**
	 * Passes the cids already picked as the selected extra, each key followed by a space; Adapte
	 * carries the fixed value "NO2" to the picker.
	 */
	private void goAt() {
		StringBuffer tmp = new StringBuffer();
		for (Map.Entry<String, String> entry : cidNameMap.entrySet()) {
			String key = entry.getKey();
			tmp.append(key+" ");
		}
		Intent intent2 = new Intent(getActivity(), PersonActivity.class);
		intent2.putExtra("selected", tmp.toString());
		intent2.putExtra("Adapte", "NO2");
		startActivityForResult(intent2, CODE_PERSON);
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Splits the space-separated cid and name lists and pairs them by index; cids beyond
			// the names are skipped, e.g. cids "a b" with name "x" store only a→x.
			if(intent.getAction().equals("guangbo2")){
				String tmpCidStr = intent.getStringExtra("cid");
				String tmpNameStr = intent.getStringExtra("name");
				String At_UUID = intent.getStringExtra("UUID");
				uuid.add(At_UUID);
				String[] tmpCids = tmpCidStr.split(" ");
				String[] tmpNames = tmpNameStr.split(" ");
				if (tmpCids != null && tmpCids.length > 0) {
					for (int i = 0; i < tmpCids.length; i++) {
						if (tmpNames.length > i) {
							cidNameMap.put(tmpCids[i], tmpNames[i]);
						}
					}
				}
				if (selectedCids == null) {
					selectedCids = tmpCidStr;
				} else {
					selectedCids += tmpCidStr;
				}
				if(nameStr== null){
					nameStr = tmpNameStr;
				}else{
					nameStr += tmpNameStr;
				}
				lastNameStr = tmpNameStr;
				// Inserts the names at the cursor, then deletes the character just before the old
				// cursor, such as the @ that opened the picker; e.g. "hi @" with cursor 4 becomes
				// "hi @Ann", then "hi Ann".
				int curIndex = editText1.getSelectionStart();
				editText1.getText().insert(curIndex, lastNameStr);
				if (curIndex>=1) {
					editText1.getText().replace(curIndex-1, curIndex, "");
				}
				// Spans are rebuilt from all names picked in this dialog, then Flag_At marks that
				// the send must include arrat.
				At_Utils.setAtImageSpan(nameStr, editText1, getActivity());
				Flag_At=true;
			}
		}
		
	}
	
	/**
	 * Sees every inserted text chunk; only a chunk that is exactly a half-width or full-width @
	 * opens the picker, and every chunk is kept unchanged.
	 */
	private class MyInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			if (source.toString().equalsIgnoreCase("@")
					|| source.toString().equalsIgnoreCase("＠")) {
				goAt();
			}

			return source;
		}

	}
	
}
