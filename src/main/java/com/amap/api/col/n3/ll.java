/*
 * Abstract RelativeLayout base whose subclasses must implement a(InnerNaviInfo), a(boolean),
 * c(boolean) and b(). Unless overridden, a(int) and b(boolean) do nothing and a() returns null.
 * The protected array a holds drawable resource ids that subclasses can use.
 */
package com.amap.api.col.n3;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amap.api.navi.model.InnerNaviInfo;

import io.rong.imkit.R;

public abstract class ll extends RelativeLayout {

	// Drawable resource ids used by the view
	protected int[] a = new int[]{R.drawable.abc_edit_text_material, R.drawable.abc_edit_text_material, com.tieduo.duo.R.drawable.mis_ic_menu_back, com.tieduo.duo.R.drawable.mis_preview_image_selected, com.tieduo.duo.R.drawable.mis_preview_image_unselected, com.tieduo.duo.R.drawable.mis_selector_indicator, com.tieduo.duo.R.drawable.mis_text_indicator, com.tieduo.duo.R.drawable.mo_amap_custom_info_bubble, com.tieduo.duo.R.drawable.mo_amap_loc_icon, com.tieduo.duo.R.drawable.mo_amap_point1, com.tieduo.duo.R.drawable.mis_btn_selected, com.tieduo.duo.R.drawable.mis_btn_unselected, com.tieduo.duo.R.drawable.mis_default_check, com.tieduo.duo.R.drawable.mis_default_check_s, com.tieduo.duo.R.drawable.mis_default_error, com.tieduo.duo.R.drawable.mis_group_camera_icon, com.tieduo.duo.R.drawable.mis_group_selected_icon};

	public abstract void a(InnerNaviInfo naviInfo);

	public abstract void a(boolean enabled);

	/**
	 * Passes a null AttributeSet, so this constructor gives RelativeLayout no XML attributes.
	 */
	public ll(Context context) {
		super(context, null);
	}

	public void a(int mode) {
	}

	public void b(boolean isVisible) {
	}

	public abstract void c(boolean enabled);

	public abstract void b();

	/**
	 * The default returns no button, so callers must allow for null.
	 */
	public Button a() {
		return null;
	}
}
