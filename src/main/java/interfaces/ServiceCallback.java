/*
 * Reports a service call's states; only success carries typed result data.
 */
package interfaces;

public interface ServiceCallback<T> {
	public void onOffline();
	public void onProgress();
	public void onFailure();
	public void onSuccess(T data);
}
