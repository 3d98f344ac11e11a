/*
 * Pairs a position with a resource whose concrete type is picked by kind, and closes that resource
 * when this wrapper is closed.
 */
package unnamed;

import java.io.Closeable;

public final class CloseableWrapper implements Closeable {
   public final int kind;
   public final long position;
   public final ResourceBase resource;

   public CloseableWrapper(long position, ResourceBase resource, int kind) {
      this.kind = kind;
      this.position = position;
      this.resource = resource;
   }

   /**
    * Both branches return the stored position, so kind does not change the result here.
    */
   public final long position() {
      long result;
      switch(this.kind) {
      case 0:
         result = this.position;
         break;
      default:
         result = this.position;
      }

      return result;
   }

   @Override
   public final void close() {
      ArrayUtils.closeResource(this.getResource());
   }

   /**
    * Kind 0 casts the resource to UpdateCounterSource and any other kind casts it to h4. A
    * resource of the wrong type throws ClassCastException here, and therefore also from close.
    */
   public final ResourceBase getResource() {
      int kind = this.kind;
      ResourceBase resource = this.resource;
      switch(kind) {
      case 0:
         resource = (UpdateCounterSource)resource;
         break;
      default:
         resource = (h4)resource;
      }

      return resource;
   }
}
