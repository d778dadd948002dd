/*
 * A RelativeLayout that places each child with one horizontal and one vertical alignment rule,
 * chosen from two nested enums. A child added with the one-argument addView is centred at the
 * bottom. The enums also turn text or small integer codes into positions and log each choice under
 * TAG. A child without layout params gets MATCH_PARENT in both directions from
 * generateDefaultLayoutParams, so the alignment rules only take visible effect when the child has
 * its own smaller size.
 */
package com.mirorix.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Substrate extends RelativeLayout
{
	public static final String TAG = "SSDLOG-utils-substrate";

	public Substrate(Context context)
	{
		super(context);
	}

	public void addView(View child, HPosition hPosition, VPosition vPosition)
	{
		ViewGroup.LayoutParams childParams = child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams();
		// Params that RelativeLayout accepts are reused as they are, so the rules below add to any
		// rules already set on them. Other params are converted by generateLayoutParams, which
		// keeps the width and height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)(checkLayoutParams(childParams) ? childParams : generateLayoutParams(childParams));
		switch (hPosition)
		{
			case LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case CENTER:
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
		}
		switch (vPosition)
		{
			case TOP:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case CENTER:
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case BOTTOM:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
		}
		super.addView(child, params);
	}

	@Override
	public void addView(View child)
	{
		// Only this one-argument overload is redirected. addView overloads that take an index or
		// params go straight to RelativeLayout and get no rules.
		this.addView(child, Substrate.HPosition.CENTER, Substrate.VPosition.BOTTOM);
	}

	@Override
	public ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		);
	}

	public enum HPosition
	{
		LEFT("left"),
		CENTER("center"),
		RIGHT("right");

		private String value;

		HPosition(String value)
		{
			this.value = value;
		}

		/**
		 * Returns the same lowercase text that detectPosition(String) accepts, so a position
		 * survives a round trip through a string.
		 */
		public String toString()
		{
			return value;
		}

		/**
		 * text must not be null, since a switch on a null String throws NullPointerException.
		 * Matching is case-sensitive, so "Left" or any unknown text gives CENTER.
		 */
		public static HPosition detectPosition(String text)
		{
			HPosition position;
			switch (text)
			{
				case "left":
					Logger.d(TAG, "horizontal banner position is LEFT");
					position = LEFT;
					break;
				case "right":
					Logger.d(TAG, "horizontal banner position is RIGHT");
					position = RIGHT;
					break;
				case "center":
				default:
					Logger.d(TAG, "horizontal banner position is CENTER");
					position = CENTER;
					break;
			}
			return position;
		}

		/**
		 * -1 gives LEFT and 1 gives RIGHT. 0 and every other value give CENTER.
		 */
		public static HPosition detectPosition(int gravity)
		{
			HPosition position;
			switch (gravity)
			{
				case -1:
					Logger.d(TAG, "horizontal banner position is LEFT");
					position = LEFT;
					break;
				case 1:
					Logger.d(TAG, "horizontal banner position is RIGHT");
					position = RIGHT;
					break;
				case 0:
				default:
					Logger.d(TAG, "horizontal banner position is CENTER");
					position = CENTER;
					break;
			}
			return position;
		}
	}

	public enum VPosition
	{
		TOP("top"),
		CENTER("center"),
		BOTTOM("bottom");

		private String value;

		VPosition(String value)
		{
			this.value = value;
		}

		public String toString()
		{
			return value;
		}

		/**
		 * Unknown or differently-cased text falls back to BOTTOM here, whereas HPosition falls
		 * back to CENTER.
		 */
		public static VPosition detectPosition(String text)
		{
			VPosition position;
			switch (text)
			{
				case "top":
					Logger.d(TAG, "vertical banner position is TOP");
					position = TOP;
					break;
				case "center":
					Logger.d(TAG, "vertical banner position is CENTER");
					position = CENTER;
					break;
				case "bottom":
				default:
					Logger.d(TAG, "vertical banner position is BOTTOM");
					position = BOTTOM;
					break;
			}
			return position;
		}

		/**
		 * The codes match HPosition, but the fallback differs: any value other than -1 or 0, e.g.
		 * 1 or 7, gives BOTTOM.
		 */
		public static VPosition detectPosition(int gravity)
		{
			VPosition position;
			switch (gravity)
			{
				case -1:
					Logger.d(TAG, "vertical banner position is TOP");
					position = TOP;
					break;
				case 0:
					Logger.d(TAG, "vertical banner position is CENTER");
					position = CENTER;
					break;
				default:
					Logger.d(TAG, "vertical banner position is BOTTOM");
					position = BOTTOM;
					break;
			}
			return position;
		}
	}
}
