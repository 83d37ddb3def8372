package com.renmeren.eyehealth.patient.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that asks its adapter nothing before it is attached to a window. The screens set the
 * adapter in initView, which runs inside super.onCreate, and fill the adapter's list only after
 * that; an adapter set before attaching is therefore held and handed to the pager on attach.
 * As its name says, it makes no page ahead: the pages beside the one on screen, which ViewPager
 * lays out in advance, stay empty until they are shown (the colour plates report their answers
 * when they are made, and a plate made again beside the next one would wipe its answers).
 * Page changes are reported through the nested OnPageChangeListener.
 */
public class NoPreloadViewPager extends ViewPager {

    /**
     * An adapter set before attach waits here, and getAdapter reports it meanwhile.
     */
    private PagerAdapter pendingAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The wrapper currently installed in the pager. Its observer stays registered on the real
     * adapter until it is replaced.
     */
    private CurrentPageOnly shown;

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // No window token means the view is not attached yet.
        if (getWindowToken() == null) {
            pendingAdapter = adapter;
            return;
        }
        // Cleared so a later attach does not replace this adapter with an older pending one.
        pendingAdapter = null;
        super.setAdapter(wrap(adapter));
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers always get their own adapter back, never the wrapper, so casts to their adapter
        // type keep working.
        return pendingAdapter != null ? pendingAdapter : shown != null ? shown.pages : super.getAdapter();
    }

    private PagerAdapter wrap(PagerAdapter adapter) {
        if (shown != null) {
            // The old wrapper stops listening, so changes to a replaced adapter no longer refresh
            // this pager.
            shown.release();
        }
        shown = adapter == null ? null : new CurrentPageOnly(adapter);
        return shown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingAdapter != null) {
            PagerAdapter adapter = pendingAdapter;
            // Cleared before installing, so getAdapter and a later setAdapter see no stale pending
            // adapter.
            pendingAdapter = null;
            super.setAdapter(wrap(adapter));
        }
    }

    /**
     * Hands the pager the page on screen only; any other page it asks for is an empty slot, made
     * for real once it comes on screen.
     */
    private final class CurrentPageOnly extends PagerAdapter {

        /**
         * Marker for a position the pager asked for but that was not made.
         */
        private final Object empty = new Object();

        final PagerAdapter pages;

        /**
         * The last object handed as primary. The posted check reads it to see whether the page on
         * screen is still empty.
         */
        private Object primary;

        /**
         * Passes the real adapter's notifyDataSetChanged on to the pager through the wrapper.
         */
        private final DataSetObserver forward = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        CurrentPageOnly(PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(forward);
        }

        void release() {
            pages.unregisterDataSetObserver(forward);
        }

        @Override
        public int getCount() {
            return pages.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only the position equal to the current item at the moment of asking gets a real
            // page. Every other position gets the shared marker.
            return position == getCurrentItem() ? pages.instantiateItem(container, position) : empty;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Empty slots were never made by the real adapter, so there is nothing for it to
            // destroy.
            if (object != empty) {
                pages.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            primary = object;
            if (object != empty) {
                pages.setPrimaryItem(container, position, object);
                return;
            }
            // an empty slot came on screen: the pager asks again for every empty slot
            post(new Runnable() {
                @Override
                public void run() {
                    if (primary == empty) {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The marker never matches a child view, so an empty slot takes no view.
            return object != empty && pages.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop empty slots on each data change and ask for them
            // again. That is how a slot now on screen gets a real page.
            return object == empty ? POSITION_NONE : pages.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            // Saved state belongs to the real adapter and goes to it unchanged.
            return pages.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            pages.restoreState(state, loader);
        }

        @Override
        public float getPageWidth(int position) {
            return pages.getPageWidth(position);
        }
    }

    /**
     * Replaces the listener set before; null removes it.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // Only one listener set through this method is active at a time. The previous one is
        // removed first.
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        if (listener == null) {
            return;
        }
        // The nested interface is a different type from ViewPager's, so calls are forwarded
        // through a ViewPager listener.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(pageChangeListener);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
