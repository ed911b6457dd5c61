package com.quavotec.widget;

/**
 * The spinner list's contract with its users: SpinerPopWindow reports the picked row through
 * IOnItemSelectListener.
 */
public abstract class AbstractSpinerAdapter {

    /**
     * Told the position of the row that was picked.
     */
    public interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }
}
