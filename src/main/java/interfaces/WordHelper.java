package interfaces;

public interface WordHelper {
	/**
	 * Receives the hint type that model.WordHelper.helpWord passes through unchanged.
	 */
	public void HelpMe(int type);
}
