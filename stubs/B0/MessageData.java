// Stand-in for the androidx.webkit (not served here) WebMessageCompat: type 0 is a string, 1 an array buffer.
package B0;

public final class MessageData {
    public final int type;
    public final Object data;
    public final Object[] ports;

    public MessageData(String data, Object[] ports) {
        this.type = 0;
        this.data = data;
        this.ports = ports;
    }

    public MessageData(byte[] data, Object[] ports) {
        this.type = 1;
        this.data = data;
        this.ports = ports;
    }
}
