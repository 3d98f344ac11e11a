/*
 * Definition named VFREEBUSY whose resolveBase builds a new FreeBusyComponent of that name for
 * each parsing context.
 */
package unnamed;

public final class VFreeBusyComponent extends NamedDefinition implements ZoneResolver {
  public VFreeBusyComponent() {
    super("VFREEBUSY");
  }

  @Override
  public final Component resolveBase(ParsingContext context) {
    return new FreeBusyComponent("VFREEBUSY", context);
  }
}
