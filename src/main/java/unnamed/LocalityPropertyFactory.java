package unnamed;

public final class LocalityPropertyFactory extends NamedDefinition implements PropertyFactory {
    public LocalityPropertyFactory() {
        super("LOCALITY");
    }

    @Override
    public final Property create(ParameterList categoryList, String input) {
        ProjectName projectName = new ProjectName("LOCALITY", categoryList, 1);
        // Stores the input directly as value, without parsing through setValue as other
        // factories do.
        projectName.value = input;
        return projectName;
    }
}
