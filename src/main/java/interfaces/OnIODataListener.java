package interfaces;

/**
 * The answer of a local save through provider.BaseIODataProvider.
 */
public interface OnIODataListener {
	public void onDataSaveSuccess();
	public void onDataSaveFailure();
}
