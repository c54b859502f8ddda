package interfaces;

/**
 * Receives the answers of provider.ServiceDataProvider; type is one of PropertyProvider's TYPE_
 * codes.
 */
public interface ReadyToSetView {
	public void readyToSetData(Object data, int type);
	public void notReadyToSetData(String errorMessage);
}
