package listener;

/**
 * Receives the row picked in TextSizePopup: 50, 75, 100, 150 or 200 percent.
 */
public interface TextSizeListener {
    void onTextSize50();

    void onTextSize75();

    void onTextSize100();

    void onTextSize150();

    void onTextSize200();
}
