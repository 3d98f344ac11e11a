// Stands in for Kotlin's KDeclarationContainer role shared by ClassReference and the class handles MemberAccessor.getAccessor returns; no file calls a member.
package unnamed;

public interface ClassHandle {}
