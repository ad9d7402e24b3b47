/*
 * Lays out up to ten keywords as TextViews at random positions, with random or supplied colors and
 * sizes, and animates them to and from the center. addKeyword fills the keyword list.
 * animateOutAndRelayout plays exit animations on the current views and calls layoutKeywords, which
 * builds new views only once the size is known and a request is pending. onGlobalLayout records
 * each size change and retries a pending layout. placeRow positions each half of the words around
 * the center, and createAnimationSet gives each its entry motion.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * A dynamic flow layout for showing keywords with random animation.
 *
 */
public class KeywordsFlow extends FrameLayout implements
		ViewTreeObserver.OnGlobalLayoutListener {

	public static final int ANIM_NONE = 0;
	public static final int ANIM_FROM_LEFT = 1;
	public static final int ANIM_FROM_RIGHT = 2;
	public static final int ANIM_FROM_TOP = 3;

	public static final int MODE_SLIDE_IN = 1;
	public static final int MODE_SLIDE_OUT = 2;
	/**
	 * These share the values 1 and 2 with the slide modes, so they select the same branches.
	 */
	public static final int MODE_FADE_SCALE_IN = 1;
	public static final int MODE_FADE_SCALE_OUT = 2;
	public static final int MODE_SCALE_IN_TRANSLATE = 3;
	public static final int MODE_SCALE_OUT_TRANSLATE = 4;

	/**
	 * Default duration for each animation
	 */
	public static final long DEFAULT_DURATION_MS = 800;

	/**
	 * Maximum number of keywords shown in the flow
	 */
	public static final int MAX_KEYWORDS = 10;

	/**
	 * Range of the random text size.
	 */
	public static final int MAX_TEXT_SIZE = 25;
	public static final int MIN_TEXT_SIZE = 15;

	private Random random;
	private boolean useRandomColors = true;
	private boolean useRandomFonts = true;
	private long lastAnimTime;

	private int[] colors;
	private int[] fonts;

	private Vector<String> keywords;

	/**
	 * These animation fields are static: all instances share them, and each new instance replaces
	 * them.
	 */
	private static Interpolator interpolator;
	private int width;
	private int height;

	private long duration;
	/**
	 * Set by animateOutAndRelayout and cleared when a layout runs; if the size is still zero at
	 * that point, it stays set and onGlobalLayout performs the layout once the view is measured.
	 */
	private boolean layoutPending;

	private OnClickListener itemClickListener;

	private static AlphaAnimation fadeInAnimation;
	private static AlphaAnimation fadeOutAnimation;
	private static ScaleAnimation shrinkAnimation;
	private static ScaleAnimation growAnimation;
	private static ScaleAnimation zoomInAnimation;
	private static ScaleAnimation zoomOutAnimation;
	private int entryMode;
	private int exitMode;

	public KeywordsFlow(Context context) {
		super(context);
		initFlow();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlow();
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFlow();
	}

	private void initFlow() {
		this.lastAnimTime = 0;
		this.duration = DEFAULT_DURATION_MS;
		this.random = new Random();
		this.keywords = new Vector<String>(MAX_KEYWORDS);
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);

		interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeOutAnimation = new AlphaAnimation(1, 0);
		shrinkAnimation = new ScaleAnimation(2, 1, 2, 1);
		growAnimation = new ScaleAnimation(1, 2, 1, 2);
		zoomInAnimation = new ScaleAnimation(0, 1, 0, 1);
		zoomOutAnimation = new ScaleAnimation(1, 0, 1, 0);
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Returns false and drops the word once MAX_KEYWORDS are held; new words appear only at the
	 * next layout.
	 */
	public boolean addKeyword(String key) {
		if (keywords.size() < MAX_KEYWORDS)
			return keywords.add(key);
		return false;
	}

	/**
	 * A non-empty array is used in order, cycling by k % length; an empty one restores random
	 * colors.
	 */
	public void setColors(int[] colors) {
		if (colors.length > 0) {
			useRandomColors = false;
			this.colors = colors;
		} else {
			useRandomColors = true;
		}
	}

	public void setFonts(int[] fonts) {
		if (fonts.length > 0) {
			useRandomFonts = false;
			this.fonts = fonts;
		} else {
			useRandomFonts = true;
		}
	}

	/**
	 * Animate the current keyword views out and lay out the keywords again
	 * with random location, size and color. Does nothing while the previous
	 * animation is still running.
	 * 
	 * @param mode MODE_SLIDE_IN or MODE_SLIDE_OUT
	 */
	public boolean animateOutAndRelayout(int mode) {
		// Calls within duration ms of the last layout return false and leave the current views
		// alone; a mode other than the two slide modes keeps the previous entry and exit pair.
		if (System.currentTimeMillis() - lastAnimTime > duration) {
			layoutPending = true;
			if (mode == MODE_SLIDE_IN) {
				entryMode = MODE_SLIDE_IN;
				exitMode = MODE_SCALE_OUT_TRANSLATE;
			} else if (mode == MODE_SLIDE_OUT) {
				entryMode = MODE_SCALE_IN_TRANSLATE;
				exitMode = MODE_SLIDE_OUT;
			}
			animateOutChildren();
			return layoutKeywords();
		}
		return false;
	}

	private void animateOutChildren() {
		// Goes from last to first so that removing a child doesn't shift the indices still to
		// visit; every child must be a TextView for the cast to hold.
		for (int k = getChildCount() - 1; k >= 0; k--) {
			TextView txtView = (TextView) getChildAt(k);
			if (txtView.getVisibility() == View.GONE) {
				this.removeView(txtView);
			} else {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) txtView
						.getLayoutParams();
				int[] params = { lp.leftMargin, lp.topMargin, txtView.getWidth() };
				AnimationSet animationSet = createAnimationSet(params,
						width >> 1, height >> 1, exitMode);
				txtView.startAnimation(animationSet);
				animationSet.setAnimationListener(new ChildOutAnimationListener(this, txtView));
			}
		}
	}

	/**
	 * Layout the keywords with random size/location/color
	 */
	private boolean layoutKeywords() {
		// Without a size, keywords or a pending request this returns false and leaves
		// layoutPending as it was.
		if (width > 0 && height > 0 && keywords != null
				&& keywords.size() > 0 && layoutPending) {

			layoutPending = false;
			lastAnimTime = System.currentTimeMillis();

			int centerX = width >> 1;
			int centerY = height >> 1;
			int size = keywords.size();

			// One column and one row per keyword: 600x800 with 4 keywords gives columns 0, 150,
			// 300, 450 and rows 50, 250, 450, 650, each row a quarter gap into its slot.
			int minGapX = width / size;
			int minGapY = height / size;
			LinkedList<Integer> horizontals = new LinkedList<Integer>();
			LinkedList<Integer> verticals = new LinkedList<Integer>();
			for (int k = 0; k < size; k++) {
				horizontals.add(k * minGapX);
				verticals.add(k * minGapY + (minGapY >> 2));
			}

			String key;
			LinkedList<TextView> positiveYTextViews = new LinkedList<TextView>();
			LinkedList<TextView> negativeYTextViews = new LinkedList<TextView>();
			for (int k = 0; k < size; k++) {
				key = keywords.get(k);
				int color;
				if (useRandomColors) {
					// Alpha stays opaque and the RGB part is below 0x77ffff, so red never exceeds
					// 0x77.
					color = 0xff000000 | random.nextInt(0x0077ffff);
				} else {
					color = colors[k % colors.length];
				}

				int fontSize;
				if (useRandomFonts) {
					fontSize = random.nextInt(MAX_TEXT_SIZE - MIN_TEXT_SIZE + 1) + MIN_TEXT_SIZE;
				} else {
					fontSize = fonts[k % fonts.length];
				}

				// Removes a random column and a random row from the lists, so no two keywords
				// share either.
				int[] params = pickRandomPosition(random, horizontals,
						verticals, minGapX);
				// Create TextView for each keyword.
				TextView txtView = new TextView(getContext());
				txtView.setOnClickListener(itemClickListener);
				txtView.setText(key);
				txtView.setTextColor(color);
				if (useRandomFonts) {
					txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				} else {
					txtView.setTextSize(fontSize);
				}
				txtView.setGravity(Gravity.CENTER);
				// Text width in pixels, measured after the size is set.
				params[2] = (int) Math.ceil(txtView.getPaint().measureText(key));
				// Pulls back a word whose right end passes width minus half a column. With width
				// 600, gap 150, left 450 and text 200, 650 > 525, so left becomes 250 plus 0 to
				// 74. A word in column 0 instead moves right by at least a third of a column.
				if (params[0] + params[2] > (width - (minGapX >> 1))) {
					params[0] = width - params[2] - minGapX
							+ random.nextInt(minGapX >> 1);
				} else if (params[0] == 0) {
					params[0] = Math.max(random.nextInt(minGapX), minGapX / 3);
				}
				params[3] = Math.abs(params[1] - centerY);
				txtView.setTag(params);

				// Screen y grows downward, so views below the center go to the negative list; each
				// half is placed on its own.
				if (params[1] > centerY) {
					negativeYTextViews.add(txtView);
				} else {
					positiveYTextViews.add(txtView);
				}
			}
			// Add views for positive Y first.
			placeRow(positiveYTextViews, centerX, centerY, minGapY);
			placeRow(negativeYTextViews, centerX, centerY, minGapY);
			return true;
		} else {
			return false;
		}
	}

	private void placeRow(LinkedList<TextView> rowViews, int centerX,
			int centerY, int minGapY) {
		TextView txtView;
		int[] params;
		FrameLayout.LayoutParams lp;
		int size, yGap, neighBor;
		int[] neighBorParams;

		size = rowViews.size();
		sortByOffset(rowViews, size);
		for (int k = 0; k < size; k++) {
			txtView = rowViews.get(k);
			params = (int[]) txtView.getTag();
			int yOffset = params[1] - centerY;
			yGap = Math.abs(yOffset);

			// Checks closer views already placed and stops at the first on the same side whose
			// span overlaps. yGap becomes its vertical distance, or 0 (no move) when that is
			// within minGapY; with no such view, yGap stays the distance to the center.
			for (int m = k - 1; m >= 0; m--) {
				neighBor = m;
				neighBorParams = (int[]) rowViews.get(neighBor).getTag();
				int nLeft = neighBorParams[0];
				int nRight = nLeft + neighBorParams[2];

				// If it overlaps on X and lies on the same side of the center
				if (yOffset * (neighBorParams[1] - centerY) > 0
						&& rectsOverlap(nLeft, nRight, params[0], params[0]
								+ params[2])) {
					yGap = Math.abs(params[1] - neighBorParams[1]);
					if (yGap > minGapY) {
						break;
					} else {
						yGap = 0;
						break;
					}
				}
			}
			// The side test fails when yOffset is 0, so yGap exceeds minGapY only with a nonzero
			// offset and the division never sees zero. Offset -300, no neighbor and minGapY 200
			// give variance 100, moving the view 50 to 99 px toward the center.
			if (yGap > minGapY) {
				int variance = yGap - minGapY;
				variance = Math.max(random.nextInt(variance), variance >> 1);
				// Move ABSOLUTE Y gap closer to minGapY;
				params[1] -= variance * yOffset / Math.abs(yOffset);
				params[3] = Math.abs(params[1] - centerY);
				// Has moved Y, so need re-sort.
				sortByOffset(rowViews, k + 1);
			}

			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.leftMargin = params[0];
			lp.topMargin = params[1];
			this.addView(txtView, lp);

			Animation anim = createAnimationSet(params, centerX, centerY,
					entryMode);
			txtView.startAnimation(anim);
		}
	}

	/**
	 * Create Animation associate with TextView position
	 * 
	 * @param params
	 * @param centerX
	 * @param centerY
	 * @param animMode
	 */
	public AnimationSet createAnimationSet(int[] params, int centerX,
			int centerY, int animMode) {
		// Unknown modes give a set with no animations, only a duration.
		Animation translate = null;
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(interpolator);
		if (animMode == MODE_SLIDE_IN) {
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(shrinkAnimation);
			// Starts twice as far from the center as the view's midpoint: left 100, width 80 and
			// centerX 300 give (140 - 300) * 2 = -320 px; y uses the top edge.
			translate = new TranslateAnimation(((params[0] + (params[2] >> 1)) - centerX) << 1,
					0, (params[1] - centerY) << 1, 0);
		} else if (animMode == MODE_SLIDE_OUT) {
			animationSet.addAnimation(fadeOutAnimation);
			animationSet.addAnimation(growAnimation);
			translate = new TranslateAnimation(0, ((params[0] + (params[2] >> 1)) - centerX) << 1,
					0, (params[1] - centerY) << 1);
		} else if (animMode == MODE_SCALE_OUT_TRANSLATE) {
			animationSet.addAnimation(fadeOutAnimation);
			animationSet.addAnimation(zoomOutAnimation);
			// Moves the top-left corner onto the center while the view shrinks to nothing.
			translate = new TranslateAnimation(0, -(params[0])
					+ centerX, 0, -(params[1]) + centerY);
		} else if (animMode == MODE_SCALE_IN_TRANSLATE) {
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(zoomInAnimation);
			translate = new TranslateAnimation(-(params[0]) + centerX, 0,
					-(params[1]) + centerY, 0);
		}
		if (translate != null) {
			animationSet.addAnimation(translate);
		}
		// Applies to every animation in the set, overriding the shared animations' own durations.
		animationSet.setDuration(duration);
		return animationSet;
	}

	/**
	 * Exchange sort of the first size entries by params[3], nearest to the center first.
	 */
	private void sortByOffset(LinkedList<TextView> viewCache, int size) {
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				if (((int[]) viewCache.get(j).getTag())[3] < ((int[]) viewCache
						.get(i).getTag())[3]) {
					TextView txtView = viewCache.get(i);
					viewCache.set(i, viewCache.get(j));
					viewCache.set(j, txtView);
				}
			}
		}
	}

	/**
	 * Inclusive test on one axis: spans that only touch at an end count as overlapping.
	 */
	private boolean rectsOverlap(int left1, int right1, int left2, int right2) {
		if ((left2 >= left1 && left2 <= right1)
				|| (right2 >= left1 && right2 <= right1)
				|| (left1 >= left2 && left1 <= right2)
				|| (right1 >= left2 && right1 <= right2)) {
			return true;
		}
		return false;
	}

	private int[] pickRandomPosition(Random random,
			LinkedList<Integer> horizontals, LinkedList<Integer> verticals,
			int minGapX) {
		int[] params = new int[4];
		int k = random.nextInt(horizontals.size());
		params[0] = horizontals.remove(k);

		k = random.nextInt(verticals.size());
		params[1] = verticals.remove(k);

		return params;
	}

	@Override
	public void onGlobalLayout() {
		int visibleWidth = getWidth();
		int visibleHeight = getHeight();
		// Runs on every layout pass but acts only when the size has changed.
		if (width != visibleWidth || height != visibleHeight) {
			width = visibleWidth;
			height = visibleHeight;
			layoutKeywords();
		}
	}

	public Vector<String> getKeywords() {
		return keywords;
	}

	/**
	 * Empties the list only; the views on screen stay.
	 */
	public void clearKeywords() {
		this.keywords.clear();
	}
	
	public void removeAllKeywordViews()
	{
		this.removeAllViews();
	}

	/**
	 * Used for views built from the next layout on; existing views keep their listener.
	 */
	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}
}
