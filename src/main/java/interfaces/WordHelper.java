package interfaces;

public interface WordHelper {
	/**
	 * Receives the AdsMode value that model.WordHelper.helpWord passes through unchanged.
	 */
	public void HelpMe(int AdsMode);
}
