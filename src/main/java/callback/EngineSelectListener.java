package callback;

/**
 * Told by SearchEnginePopup which search engine (index 0..7, the value stored in
 * sp_search_engine) was picked.
 */
public interface EngineSelectListener {
    void onEngineSelected(int index);
}
