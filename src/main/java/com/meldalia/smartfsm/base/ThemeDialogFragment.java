/*
 * Holds the Theme and DashboardTheme enums; Theme names are stored as strings, turned back with
 * valueOf, and mapped to styles by BaseActivity.
 */
package com.meldalia.smartfsm.base;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThemeDialogFragment {

	private ImageButton mImgBtnClose;
	private TextView mTvTitle;
	private ImageView mIvTitle;
	private LinearLayout mContainer;
	private TextView tvThemeCyan, tvThemePurple, tvThemePink, tvThemeBlackNWhite, tvThemeGreen, tvThemeBlack, tvTheme2, tvTheme3;

	public enum Theme {
		THEME_TEAL,THEME_MAROON,THEME_BLUE,THEME_ORANGE,
		THEME_BLACK_N_WHITE,THEME_PINK,THEME_GREEN,THEME_PURPLE,THEME_CYAN
		,THEME_RED,THEME_LIME,THEME_BLACK,THEME_LIGHT_BLUE;


		/**
		 * Ignores the constant it is called on; valueOf throws IllegalArgumentException for an
		 * unknown name.
		 */
		public Theme toTheme(String themeName)
		{
			return Theme.valueOf(themeName);
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}
	public enum DashboardTheme {
		THEME_CIRCLE, THEME_BUBBLE,THEME_BAR,THEME_CARD;



		public DashboardTheme toTheme(String themeName)
		{
			return DashboardTheme.valueOf(themeName);
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}

}
