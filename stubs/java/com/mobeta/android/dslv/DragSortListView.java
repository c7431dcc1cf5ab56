/*
 * Stand-in for com.mobeta.android.dslv.DragSortListView (DragSortListView library, served only as an AAR):
 * a ListView whose rows are reordered by long-pressing a row and releasing it over another row, which is
 * reported to the DropListener.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private ListAdapter inputAdapter;
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragFrom = position;
                return true;
            }
        });
    }

    /** As in the library, an adapter that is a DropListener becomes the list's drop listener. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        inputAdapter = adapter;
        if (adapter instanceof DropListener) {
            setDropListener((DropListener) adapter);
        }
        super.setAdapter(adapter);
    }

    /** The adapter as given to setAdapter. */
    public ListAdapter getInputAdapter() {
        return inputAdapter;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragFrom;
                dragFrom = INVALID_POSITION;
                if (to != INVALID_POSITION && to != from && dropListener != null) {
                    dropListener.drop(from, to);
                }
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dragFrom = INVALID_POSITION;
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
