/*
 * Runs two kinds of queued work on a Handler. Kind 0 holds a dialog weakly and turns button
 * messages into click callbacks and message 1 into a dismiss. Kind 1 runs on the given looper and
 * applies codec work for a decoder, returning used task objects to a shared pool.
 */
package app.ui.alert;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.mN;
import com.google.android.gms.internal.ads.nN;
import com.google.android.gms.internal.ads.xH;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

public final class MessageDispatchHandler extends Handler {
    public final int kind;
    public final Object ref;
    public MessageDispatchHandler(DialogInterface dialog) {
        kind = 0;
        // Held weakly so a pending message does not keep the dialog alive; if the dialog is
        // collected the listener receives null.
        ref = new WeakReference<>(dialog);
    }
    public MessageDispatchHandler(nN decoder, Looper looper) {
        super(looper);
        kind = 1;
        ref = decoder;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                switch (message.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) message.obj).onClick(
                                ((WeakReference<DialogInterface>)ref).get(), message.what);
                        break;
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                }
                break;
            default:
                nN decoder = (nN) ref;
                // Shared by all decoders through a static field; tasks taken from it are returned
                // below after use.
                ArrayDeque<mN> pool = nN.t;
                mN task = null;
                switch (message.what) {
                    case 2: // secure input buffer
                        task = (mN) message.obj;
                        int i = task.a;
                        MediaCodec.CryptoInfo info = task.c;
                        long opt = task.d;
                        int w = task.e;

                        try {
                            // Secure queueing is done while holding nN.u.
                            synchronized (nN.u) {
                                decoder.n.queueSecureInputBuffer(i, 0, info, opt, w);
                            }
                        } catch (RuntimeException e) {
                            xH.s(decoder.q, e);
                        }
                        break;
                    case 1: // plain input buffer
                        task = (mN) message.obj;
                        i = task.a;
                        w = task.b;
                        opt = task.d;
                        int i1 = task.e;

                        try {
                            decoder.n.queueInputBuffer(i, 0, w, opt, i1);
                        } catch (RuntimeException e) {
                            xH.s(decoder.q, e);
                        }
                        break;
                    case 4: // codec parameters
                        try {
                            decoder.n.setParameters((Bundle) message.obj);
                        } catch (RuntimeException e) {
                            xH.s(decoder.q, e);
                        }
                        break;
                    case 3:
                        decoder.r.d();
                        break;
                    default:
                        // An unknown code is reported the same way as a codec failure, with the
                        // code as the message.
                        xH.s(decoder.q,
                                new IllegalStateException(String.valueOf(message.what)));
                }
                // Only the two input buffer cases set task, so parameter, code 3 and unknown
                // messages return nothing to the pool.
                if (task != null)
                    synchronized (pool) {
                        pool.add(task);
                    }
        }
    }
}
