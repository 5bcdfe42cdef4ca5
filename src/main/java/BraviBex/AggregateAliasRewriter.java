/*
 * Rewrites calls to the population standard deviation and variance aliases into one canonical name
 * per group and keeps their arguments; canRewrite picks out the calls, and rewrite builds the
 * replacement.
 */
package BraviBex;

final class AggregateAliasRewriter implements ExpressionRewriter {
    /**
     * In each group the last name is the target, and every earlier name is an alias mapped to it.
     */
    private static final String[][] aliasGroups = {
        { "STDDEV_POP", "STDDEV", "STDEVP" },
        { "VAR_POP", "VARIANCE", "VARP" }
    };

    @Override
    public Node rewrite(Expression expr) throws Exception {
        FunctionCall fn = (FunctionCall) expr;
        String newName = null;

        for (int lvl1 = 0; lvl1 < aliasGroups.length; ++lvl1) {
            String[] list = aliasGroups[lvl1];
            // The loop stops before the last entry, so a call already named STDEVP or VARP is left
            // alone.
            for (int lvl2 = 0; lvl2 < list.length - 1; ++lvl2) {
                if (list[lvl2].equalsIgnoreCase(expr.getName()))
                {
                    newName = list[list.length - 1];
                    break;
                }
            }
            if (newName != null)
                break;
        }
        if (newName == null)
            return expr;

        if (fn.hasAlias())
        	return new FunctionCall(newName, fn.getAlias(), fn.getArguments());

        // With no alias, the old name goes where the alias goes, so VARIANCE(x) becomes VARP(x)
        // and still carries VARIANCE there.
        return new FunctionCall(newName, fn.getName(), fn.getArguments());  
    }

    @Override
    public boolean canRewrite(Expression expr) {
        if (!(expr instanceof FunctionCall))
            return false;

        for (int lvl1 = 0; lvl1 < aliasGroups.length; ++lvl1) {
            String[] list = aliasGroups[lvl1];
            for (int lvl2 = 0; lvl2 < list.length - 1; ++lvl2)
                if (list[lvl2].equalsIgnoreCase(expr.getName()))
                    return true;
        }
        return false;
    }
}
