// Stand-in for Glide's framework connectivity monitor as the merged glue saw it (package-private
// there): n is the last connected state, o its listener.
package com.bumptech.glide;

public class m_2 {
    public boolean n;
    public Object o;
}
