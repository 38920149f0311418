package listener;

/**
 * Marks the home screen as a receiver of the main menu; the menu cells themselves arrive
 * through MenuActionListener. Nothing calls a method of its own.
 */
public interface MainMenuListener {
}
