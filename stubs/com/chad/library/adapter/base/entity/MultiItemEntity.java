/* Stand-in for the 2.x list-adapter library com.chad.library.adapter.base (BaseRecyclerViewAdapterHelper 2.x, not served by any registry here): only the members the app calls. */
package com.chad.library.adapter.base.entity;

/** A list item that tells its view type. */
public interface MultiItemEntity {
    int getItemType();
}
