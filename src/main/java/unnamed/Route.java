/*
 * Value describing one connection path: an OkHttp Address, the Proxy to go through and the
 * resolved socket address, with equality and hashing over all three.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Address;

public final class Route {
   public final Address address;
   public final Proxy proxy;
   public final InetSocketAddress socketAddress;

   public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
      super();
      // Only socketAddress is null-checked here, while equals and hashCode dereference address and
      // proxy directly.
      socketAddress.getClass();
      this.address = address;
      this.proxy = proxy;
      this.socketAddress = socketAddress;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal;
      if (other instanceof Route) {
         Route route = (Route)other;
         if (route.address.equals(this.address) && route.proxy.equals(this.proxy) && AppUtils.equalsNullSafe(route.socketAddress, this.socketAddress)) {
            equal = true;
            return equal;
         }
      }

      equal = false;
      return equal;
   }

   @Override
   public final int hashCode() {
      // Starts from 17 (17*31 = 527) and folds in each field with multiplier 31.
      return ((this.address.hashCode() + 527) * 31 + this.proxy.hashCode()) * 31 + this.socketAddress.hashCode();
   }

   @Override
   public final String toString() {
      // Only the socket address appears in the text form.
      return "Route{" + this.socketAddress + "}";
   }
}
