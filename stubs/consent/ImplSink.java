// Stand-in for a Google UMP consent SDK (not served here) internal receiver of the consent information.
package consent;

public interface ImplSink {
    void setImpl(ConsentImpl impl);
}
