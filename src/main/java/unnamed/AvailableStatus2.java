/*
 * Component whose normalized form is a new instance named AVAILABLE, built from its mapped
 * children. Its builder hands out an AvailableStatus.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class AvailableStatus2 extends Component {
   @Override
   public final Component normalized() {
      Arrays.asList(new String[]{"AVAILABLE"});
      // Each child goes through ElementMapper(2). Collecting a parallel stream into a list still
      // keeps the children in their original order.
      ParsingContext children = new ParsingContext((List) this.getChildren().parallelStream().map(new ElementMapper(2)).collect(Collectors.toList()));
      return new AvailableStatus2("AVAILABLE", children);
   }

   @Override
   public final NodeBuilder builder() {
      return new AvailableStatus();
   }

   public AvailableStatus2(String name, ParsingContext parameters) {
      super(name, parameters);
   }
}
