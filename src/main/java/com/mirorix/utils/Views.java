/*
 * View helpers: a process-wide id counter, detaching a view from its parent, and finding a view's
 * pixel size from its own layout params or its ancestors'.
 */
package com.mirorix.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicLong;

public class Views
{
	private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

	/**
	 * Returns the current value and advances the counter with compareAndSet, retrying if another
	 * thread moved it first, so concurrent callers get distinct values. Values run from 1 to
	 * Long.MAX_VALUE - 1, then wrap back to 1.
	 */
	public static long generateUniqueId()
	{
		while (true)
		{
			final long result = sNextGeneratedId.get();
			long newValue = result + 1;

			if (newValue > (Long.MAX_VALUE - 1))
			{
				newValue = 1;
			}
			if (sNextGeneratedId.compareAndSet(result, newValue))
			{
				return result;
			}
		}
	}

	public static void removeFromParent(View view)
	{
		// Does nothing for a null view or for a parent that is not a ViewGroup.
		if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup)
		{
			ViewGroup parentView = (ViewGroup)view.getParent();
			parentView.removeView(view);
		}
	}

	/**
	 * Only explicit sizes count: WRAP_CONTENT or 0 ends in the exception. MATCH_PARENT takes the
	 * nearest ancestor's non-negative size, e.g. view MATCH_PARENT, parent MATCH_PARENT and
	 * grandparent 320 give 320.
	 */
	public static int[] checkDimensions(View cView) throws RuntimeException
	{
		final ViewGroup.LayoutParams params = cView.getLayoutParams();
		if (params == null)
		{
			throw new RuntimeException("AMMobView should have LayoutParams.");
		}

		int viewW = 0;
		int viewH = 0;
		int[] sz = new int[2];

		// check width
		int w = params.width;
		if (w == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			ViewGroup p = (ViewGroup)cView.getParent();
			while (p != null)
			{
				final ViewGroup.LayoutParams pParams = p.getLayoutParams();
				if (pParams != null)
				{
					w = pParams.width;
					if (w >= 0)
					{
						break;
					}
				}
				// The cast fails at the top of the hierarchy, where the parent is not a ViewGroup,
				// and that ends the walk with w still negative.
				try
				{
					p = (ViewGroup)p.getParent();
				}
				catch (Exception e)
				{
					break;
				}
			}
		}
		if (w >= 0)
		{
			viewW = w;
		}

		// check height
		int h = params.height;
		if (h == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			ViewGroup p = (ViewGroup)cView.getParent();
			while (p != null)
			{
				final ViewGroup.LayoutParams pParams = p.getLayoutParams();
				if (pParams != null)
				{
					h = pParams.height;
					if (h >= 0)
					{
						break;
					}
				}
				try
				{
					p = (ViewGroup)p.getParent();
				}
				catch (Exception e)
				{
					break;
				}
			}
		}
		if (h >= 0)
		{
			viewH = h;
		}

		if (viewW > 0 && viewH > 0)
		{
			sz[0] = viewW;
			sz[1] = viewH;
		}
		else
		{
			throw new RuntimeException("AMMobView width and height should be positive.");
		}
		return sz;
	}
}
