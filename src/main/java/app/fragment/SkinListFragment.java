/*
 * Shows eight skins in a two-column grid and marks the active one, which is stored as
 * current_skin_id. Tapping a tile stores position + 1 as the new skin id and passes it to App. It
 * then sends two broadcasts restricted to this app, resets sp_invert, and rebuilds the list so the
 * mark moves to the new skin.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.model.SkinItem;

import de.solmemex.browser.Adapter.SkinListAdapter;
import de.solmemex.browser.App;

import java.util.ArrayList;
import java.util.List;

import web.fast.explore.browser.R;

public class SkinListFragment extends Fragment {

    public static final String TAG = SkinListFragment.class.getSimpleName();

    /**
     * This array and skinColors are parallel: index i describes skin id i + 1.
     */
    private int[] skinDrawables;
    private int[] skinColors;
    private RecyclerView recyclerView;
    private List<SkinItem> skins;
    private SkinListAdapter skinAdapter;
    /**
     * Skin ids start at 1, which is also the default when nothing is stored.
     */
    private int currentSkinId = 1;

    private BaseQuickAdapter.OnItemClickListener onSkinClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //皮肤Id从1开始 position 从0开始
            int newSkinId = position + 1;
            try {
                // commit writes synchronously, so the new id is saved before the broadcasts below
                // are sent.
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("current_skin_id", newSkinId).commit();
                App.setSkinId(newSkinId);

                Intent intent = new Intent("web.fast.browser.explore.main_page_notify_bottom_popu");
                // The bottom-popup broadcast carries the current web_ua setting, which defaults to
                // false.
                intent.putExtra("web_ua", PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("web_ua", false));
                requireActivity().sendBroadcast(intent.setPackage(requireActivity().getPackageName()));
                // Every skin change turns sp_invert off.
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("sp_invert", false).commit();
                requireActivity().sendBroadcast(new Intent("web.fast.browser.explore.change_skin").setPackage(requireActivity().getPackageName()));

                // Rebuilding the list moves the mark. For example, tapping position 2 stores id 3
                // and marks the third tile.
                SkinListFragment.this.loadSkins();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * pageType and lzyLoadGo are stored in the arguments bundle.
     */
    public static SkinListFragment newInstance(int pageType, boolean lzyLoadGo) {
        SkinListFragment f = new SkinListFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        args.putBoolean("lzyLoadGo", lzyLoadGo);
        f.setArguments(args);
        return f;
    }

    private void refreshSkins() {
        loadSkins();
    }

    private void prepareView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareView();
        // inflateView creates the skins list and the adapter, and both must exist before
        // refreshSkins fills them and setListeners attaches the click listener.
        View view = inflateView(inflater);
        refreshSkins();
        setListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void setListeners() {
        skinAdapter.setOnItemClickListener(onSkinClickListener);
    }

    private View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_skin_list, null);
        recyclerView = view.findViewById(R.id.recylerview);
        initRecycler();
        return view;
    }

    private void loadSkins() {
        // The active id is read again on each rebuild, so it matches what the click handler just
        // stored.
        currentSkinId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("current_skin_id", 1);
        skinDrawables = new int[]{R.drawable.app_bgdrawable_default, R.drawable.app_bgdrawable_skin2, R.drawable.app_bgdrawable_skin3,
                R.drawable.app_bgdrawable_skin4, R.drawable.app_bgdrawable_skin5, R.drawable.app_bgdrawable_skin6,
                R.drawable.app_bgdrawable_skin7, R.drawable.app_bgdrawable_skin8};
        skinColors = new int[]{R.color.colorAccent, R.color.skin_lightcyan, R.color.skin_pink,
                R.color.skin_orange, R.color.skin_yellow, R.color.skin_green,
                R.color.skin_purple, R.color.skin_grey_blue};
        // The adapter holds this same list, so it is refilled in place.
        skins.clear();
        for (int i = 0; i < skinColors.length; i++) {
            SkinItem skinItem = null;
            // Only the entry at index currentSkinId - 1 is marked. For example, id 3 marks index
            // 2. An id outside 1 to 8 marks none.
            if (currentSkinId == (i + 1)) {
                skinItem = new SkinItem(skinDrawables[i], skinColors[i], true);
            } else {
                skinItem = new SkinItem(skinDrawables[i], skinColors[i], false);
            }
            skins.add(skinItem);
        }

        if (skinAdapter != null) {
            skinAdapter.notifyDataSetChanged();
        }
    }

    private void initRecycler() {
        skins = new ArrayList<>();
        skinAdapter = new SkinListAdapter(R.layout.item_skin, skins);
        // Two skins per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        recyclerView.setAdapter(skinAdapter);

    }
}
