/*
 * Holds open tabs in two static lists selected by tab type and mirrors close and remove operations
 * into ExitRecordDao. closeTab destroys a NinjaWebView tab, unlists it and deletes its exit
 * record. removeTab only unlists the tab and saves its record. The mutators lock on the class. The
 * reads do not lock, and getTabList returns the live list.
 */
package app.webview.listeners;

import android.content.Context;

import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.View.NinjaWebView;

import app.browser.data.ExitRecordDao;
import app.browser.model.ExitRecord;

import java.util.LinkedList;
import java.util.List;

//管理两个列表的类
public class TabManager {
    /**
     * Two static lists of open tabs. Any tabType other than normalTabType selects
     * secondaryTabs. The mutators are synchronized on the class.
     */
    private final static List<Tab> primaryTabs = new LinkedList<>();
    private final static List<Tab> secondaryTabs = new LinkedList<>();

    public static synchronized void addTab(Context context, int tabType, Tab tab) {
        if (tabType == TabManagerActivity.normalTabType) {
            primaryTabs.add(tab);
        } else {
            secondaryTabs.add(tab);
        }
    }

    /**
     * insertTab and restoreTab behave the same way. position must be between 0 and the list size
     * inclusive, or LinkedList.add throws IndexOutOfBoundsException.
     */
    public static synchronized void insertTab(Context context, int tabType, Tab tab, int position) {
        if (tabType == TabManagerActivity.normalTabType) {
            primaryTabs.add(position, tab);
        } else {
            secondaryTabs.add(position, tab);
        }
    }

    public static synchronized void restoreTab(Context context, int tabType, Tab tab, int position) {
        if (tabType == TabManagerActivity.normalTabType) {
            primaryTabs.add(position, tab);
        } else {
            secondaryTabs.add(position, tab);
        }
    }

    /**
     * Destroys every NinjaWebView in the chosen list and then empties it. Unlike closeTab, it
     * writes no exit records.
     */
    public static synchronized void destroyTabs(int tabType) {
        if (tabType == TabManagerActivity.normalTabType) {
            if (primaryTabs != null) {
                for (Tab tab : primaryTabs) {
                    if (tab instanceof NinjaWebView) {
                        ((NinjaWebView) tab).destroy();
                    }
                }
                primaryTabs.clear();
            }
        } else {
            if (secondaryTabs != null) {
                for (Tab tab : secondaryTabs) {
                    if (tab instanceof NinjaWebView) {
                        ((NinjaWebView) tab).destroy();
                    }
                }
                secondaryTabs.clear();
            }
        }
    }

    public static Tab getTab(int tabType, int position) {
        try {
            if (tabType == TabManagerActivity.normalTabType) {
                // A position past the end is clamped to the last tab. For example, position 5 with
                // 3 tabs returns index 2. An empty list (get(-1)) or a negative position throws,
                // which is caught and returns null.
                return primaryTabs.get(Math.min(position, primaryTabs.size() - 1));
            } else {
                return secondaryTabs.get(Math.min(position, secondaryTabs.size() - 1));
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public static int indexOfTab(int tabType, Tab tab) {
        if (tabType == TabManagerActivity.normalTabType) {
            return primaryTabs.indexOf(tab);
        } else {
            return secondaryTabs.indexOf(tab);
        }

    }

    /**
     * The returned list is the shared static list itself. Changes made through it bypass the class
     * lock, and callers also see later mutations.
     */
    public static List<Tab> getTabList(int tabType) {
        if (tabType == TabManagerActivity.normalTabType) {
            return primaryTabs;
        } else {
            return secondaryTabs;
        }
    }

    public static synchronized void closeTab(Context context, int tabType, Tab tab) {
        if (tabType == TabManagerActivity.normalTabType) {
            if (tab instanceof NinjaWebView) {
                ((NinjaWebView) tab).destroy();
            }
            // remove uses equals, so only the first matching entry is removed. A tab that is not
            // in the list leaves the list unchanged, but its exit record is still deleted.
            primaryTabs.remove(tab);
        } else {
            if (tab instanceof NinjaWebView) {
                ((NinjaWebView) tab).destroy();
            }
            secondaryTabs.remove(tab);
        }
        saveClosedTab(context, tabType, tab);
    }

    public static synchronized void removeTab(Context context, int tabType, Tab tab) {
        if (tabType == TabManagerActivity.normalTabType) {
            primaryTabs.remove(tab);
        } else {
            secondaryTabs.remove(tab);
        }
        // The record is written under the tabType argument, not the tab's own getTabType value,
        // which goes into the record's selfType.
        saveTabUpdate(context, tabType, tab);
    }

    /**
     * Builds an ExitRecord from the tab and asks the DAO to delete it under tabType. The casts
     * require a NinjaWebView. Any other Tab throws ClassCastException, which is caught and
     * printed, so nothing is deleted.
     */
    private static void saveClosedTab(Context context, int tabType, Tab tab) {
        try {
            ExitRecord record = new ExitRecord();
            record.setId(((NinjaWebView) tab).getTabId());
            record.setSelfType(tab.getTabType());
            record.setTitle(tab.getAlbumTitle());
            record.setUrl(((NinjaWebView) tab).getUrl());
            ExitRecordDao.getInstance(context).deleteExitRecord(tabType,record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getTabCount(int tabType) {
        if (tabType == TabManagerActivity.normalTabType) {
            return primaryTabs.size();
        } else {
            return secondaryTabs.size();
        }
    }

    /**
     * Builds the same ExitRecord as saveClosedTab but saves it through the DAO. A non-NinjaWebView
     * tab also fails in the catch block, so nothing is saved.
     */
    private static void saveTabUpdate(Context context, int tabType, Tab tab) {
        try {
            ExitRecord record = new ExitRecord();
            record.setId(((NinjaWebView) tab).getTabId());
            record.setSelfType(tab.getTabType());
            record.setTitle(tab.getAlbumTitle());
            record.setUrl(((NinjaWebView) tab).getUrl());
            ExitRecordDao.getInstance(context).saveExitRecord(tabType,record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums both lists without taking the class lock, so the total can be off while another thread
     * is mutating them.
     */
    public static int getTotalTabCount() {
        try {
            return primaryTabs.size() + secondaryTabs.size();
        } catch (Exception e) {
            return 0;
        }
    }
}
