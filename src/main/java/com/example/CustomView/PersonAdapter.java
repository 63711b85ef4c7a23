/*
 * Binds a list of Person to rows of the person_item layout, showing each name and loading each
 * icon through UILUtils. Rows are recycled through a ViewHolder stored as the view's tag, and each
 * bind sets both the text and the image again, so recycled rows show no stale content.
 */
package com.example.CustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homepage_data.Person;
import com.example.honeycomb.R;
import com.xinbo.utils.UILUtils;

import java.util.List;

/**
 * @联系人列表的适配器
 */
public class PersonAdapter extends BaseAdapter
{
	private List<Person> mPersons;
	private Context mContext;

	public PersonAdapter(List<Person> persons, Context context)
	{
		this.mPersons = persons;
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no rows are shown.
		return mPersons == null ? 0 : mPersons.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mPersons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they do not stay with a person when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.person_item, null);
			holder.tv_nickname = (TextView) view
					.findViewById(R.id.textView1);
			holder.icon = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		String nickname = mPersons.get(position).getName();
		String url = mPersons.get(position).getIcon();
		holder.tv_nickname.setText(nickname);
		// A fixed suffix is appended to the icon URL before loading.
		UILUtils.displayImage(url + "@100w_100h_70Q.jpg", holder.icon);
		return view;
	}

	class ViewHolder
	{
		TextView tv_nickname;
		ImageView icon;
	}
}
