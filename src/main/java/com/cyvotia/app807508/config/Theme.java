/*
 * Stores the app's header, section-header and text colours plus header flags, and lays out an
 * activity's title bar from them. Callers fill the fields through the setters; apply then picks
 * one of three outcomes: hide the bar, show a bundled header image, or show the app name as text.
 * Colours are packed ARGB ints, so the white default is 0xFFFFFFFF.
 */
package com.cyvotia.app807508.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app807508.R;

/**
 * Holds the header and text colours for the app and applies the title bar to an activity. Colours
 * are packed ARGB ints.
 */
public class Theme {
	private int headerBGColor = Color.WHITE;
	private int sectionHeaderBGColor = Color.WHITE;
	private int headerTitleColor = Color.BLACK;
	private int descriptionColor = Color.BLACK;
	private int descriptionTitleColor = Color.BLACK;
	/**
	 * Kept separately from descriptionTitleColor: setting one does not change the other, so both
	 * must be set for them to match.
	 */
	private String descriptionTitleColorHTMLRGB = "#000000";
	/**
	 * When true and in portrait, apply shows the header image instead of the title text.
	 */
	private boolean hasHeader = false;
	/**
	 * Only stored here; apply does not read it and loads R.drawable.header instead.
	 */
	private String headerImageUrl;

	public Theme() {
	}

	public final int getHeaderBGColor() {
		return this.headerBGColor;
	}

	public final void setHeaderBGColor( int headerBGColor ) {
		this.headerBGColor = headerBGColor;
	}

	public final int getSectionHeaderBGColor() {
		return this.sectionHeaderBGColor;
	}

	public final void setSectionHeaderBGColor( int sectionHeaderBGColor ) {
		this.sectionHeaderBGColor = sectionHeaderBGColor;
	}

	public final int getHeaderTitleColor() {
		return this.headerTitleColor;
	}

	public final void setHeaderTitleColor( int headerTitleColor ) {
		this.headerTitleColor = headerTitleColor;
	}

	public final int getDescriptionColor() {
		return this.descriptionColor;
	}

	public final void setDescriptionColor( int descriptionColor ) {
		this.descriptionColor = descriptionColor;
	}

	public final int getDescriptionTitleColor() {
		return this.descriptionTitleColor;
	}

	public final void setDescriptionTitleColor( int descriptionTitleColor ) {
		this.descriptionTitleColor = descriptionTitleColor;
	}

	public final String getDescriptionTitleColorHTMLRGB() {
		return this.descriptionTitleColorHTMLRGB;
	}

	public final void setDescriptionTitleColorHTMLRGB( String descriptionTitleColorHTMLRGB ) {
		this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
	}

	public final boolean isHasHeader() {
		return this.hasHeader;
	}

	public final void setHasHeader( boolean hasHeader ) {
		this.hasHeader = hasHeader;
	}

	public final String getHeaderImageUrl() {
		return this.headerImageUrl;
	}

	public final void setHeaderImageUrl( String headerImageUrl ) {
		this.headerImageUrl = headerImageUrl;
	}
	
   /**
    * Expects the activity's current layout to contain titletext and titleimage; if either is
    * missing, findViewById returns null and the visibility calls throw. Orientation is checked
    * first, so landscape hides both views even when hasHeader is true.
    */
   public final void apply (Activity view,String appName) {
	    TextView titletext = (TextView)view.findViewById(R.id.titletext);
		ImageView titleimage = (ImageView)view.findViewById(R.id.titleimage);
		// In landscape the title bar is hidden and the window goes fullscreen.
		if(view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleimage.setVisibility(View.GONE);
			titletext.setVisibility(View.GONE);
			view.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} 
		else if (hasHeader) { 
			titletext.setVisibility(View.GONE);
			titleimage.setImageResource(R.drawable.header);
			titleimage.setVisibility(View.VISIBLE);
		} 
		else {
			titleimage.setVisibility(View.GONE);
			titletext.setVisibility(View.VISIBLE);
			titletext.setText(appName);
	    	titletext.setBackgroundColor(headerBGColor);
	   }	
	}
	
}
