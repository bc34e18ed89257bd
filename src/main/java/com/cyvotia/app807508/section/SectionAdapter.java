/*
 * Backs the section list. It takes a snapshot of the configured sections in the order the config
 * map's values() returns them, then renders each row with the section name and an optional icon
 * loaded from assets. Row views are recycled through a ViewHolder kept as each view's tag.
 */
package com.cyvotia.app807508.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.Section;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.ui.ViewHolder;
import com.cyvotia.app807508.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
	private List<Section> sections;
	private LayoutInflater inflater;
	private Activity context;

	public SectionAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The list is copied once at construction, so later config changes are not seen until a
		// new adapter is built.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}

	public int getCount() {
		return sections.size();
	}

	public Object getItem(int position) {
		return sections.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// A null view means there is no row to reuse, so a new one is inflated and its holder is
		// cached in the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
            holder.imageView = (ImageView)view.findViewById(R.id.sectionIcon);
            holder.title = (TextView)view.findViewById(R.id.sectionName);
            view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		Section entry = sections.get(position);

        holder.title.setText(entry.getSectionName());

        // The icon is read from assets under tabbar_images/ on every bind, on the calling thread;
        // a recycled row drops the previous section's icon first.
        holder.imageView.setImageBitmap(null);
        if (entry.getIconPath() != null) {
            // For example, an icon path of home.png is opened as tabbar_images/home.png.
            String url = "tabbar_images/" + entry.getIconPath();
            InputStream in = null;
            try {
                in = context.getAssets().open(url);
                Bitmap b = ImageUtils.load(in);
                holder.imageView.setImageBitmap(b);
            } catch (IOException e) {
                ErrorHandler.handleException(e);
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }
        }
        
		view.setTag(holder);

		return view;
	}
}
