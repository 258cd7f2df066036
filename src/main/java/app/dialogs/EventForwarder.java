/*
 * Wraps a ConsentGatherCallback and passes each ConsentError to it unchanged.
 */
package app.dialogs;

import app.torrono.ui.ConsentGatherCallback;
import app.ui.alert.ConsentError;

public final class EventForwarder
{
	public final ConsentGatherCallback callback;
	
	public EventForwarder(ConsentGatherCallback callback)
	{
		this.callback = callback;
	}
	
	public void forward(ConsentError error)
	{
		// The callback is not checked for null, so the constructor must receive a real callback.
		callback.onConsentGathered(error);
	}
	
}
