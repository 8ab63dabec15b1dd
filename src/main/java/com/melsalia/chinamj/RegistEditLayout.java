/*
 * A RelativeLayout wrapping a single EditText taken from edittext_layout, set up by type as a
 * username, masked password or masked confirm field; the given width picks both the background
 * drawable and the child's size in onLayout.
 */
package com.melsalia.chinamj;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class RegistEditLayout extends RelativeLayout {

	EditText editText = null;
	int layoutWidth = 0;

	/**
	 * 
	 * @param context
	 * @param width 宽度
	 * @param type 1: 用户名 2: 密码 3: 确认密码
	 */
	public RegistEditLayout(Context context, int width, int type) {
		super(context);

		layoutWidth = width;
		// 设置背景
		if (layoutWidth < 800) {
			setBackgroundResource(R.drawable.edittext_inputbg1);
		} else {
			setBackgroundResource(R.drawable.edittext_inputbg);
		}

		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup gridLayout = (ViewGroup) inflate(context,
				R.layout.edittext_layout, null);
		editText = (EditText) gridLayout.findViewById(R.id.rEditText); // 取得XML中EditText组件ID

		// The EditText is detached from its inflated parent because a view that already has a
		// parent cannot be added to this layout.
		gridLayout.removeAllViews();

		editText.setTextSize(14);// 设置字体大小
		editText.setTextColor(Color.WHITE);// 设置字体颜色
		// 设置类型
		editText.setHint("请输入用户名");
		// Every type other than 1 is masked; an unknown type stays masked but keeps the username
		// hint.
		if (type != 1) {
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			if (type == 2) {
				editText.setHint("请输入密码");
			} else if (type == 3) {// 确认密码
				editText.setHint("请再次输入密码");
			}
		}

		editText.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 垂直居中
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(editText);

	}

	public int changePix_X(int a) {
		return (MelsaliaApplication.getInstance().screenWidth) * a / 800;
	}

	public int changePix_X(int a, int screenWidth) {
		return (screenWidth) * a / 800;
	}

	public int changePix_Y(int a) {
		return (MelsaliaApplication.getInstance().screenHeight) * a / 480;
	}

	public int changePix_Y(int a, int screenHeight) {
		return (screenHeight) * a / 480;
	}

	public String getText() {
		return editText.getText().toString().trim();
	}

	/**
	 * Forces the only child visible and places it at the top-left. At width 800 or more it uses
	 * the design size 443x82 scaled, 708x123 on 1280x720; smaller widths get a fixed 270x58
	 * pixels.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View child = getChildAt(0);
		child.setVisibility(View.VISIBLE);// 设置可见性为可见
		if (layoutWidth >= 800) {
			child.layout(0, 0, changePix_X(443), changePix_Y(82));
		} else {
			child.layout(0, 0, 270, 58);
		}
	}

}
