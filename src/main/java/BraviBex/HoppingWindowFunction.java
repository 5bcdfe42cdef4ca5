/*
 * Window function that groups successive keys into overlapping windows of windowSize entries,
 * starting a new window every slideSize entries. windowArgs normalizes the call's arguments before
 * construction, and resolve reads the sizes as constants. createGroup keeps a chain of
 * WindowBuffer objects, newest first, each counting the keys it has seen.
 */
package BraviBex;

import java.util.List;

class HoppingWindowFunction extends WindowFunction {
    /**
     * A first argument that is a Duration call passes through unchanged. Any other expression is
     * replaced by a string literal holding its name, and at most maxArgs arguments are kept.
     */
    private static FunctionCall windowArgs(FunctionCall window, int maxArgs) throws Exception {
        NodeList args = window.getArguments();
        if (args == null || args.size() > maxArgs || args.size() < 1) {
            throw new Exception("Wrong parameters in function " + window.getName());
        }
        Node arg = (Node) args.get(0);
        if (!(arg instanceof Expression))
            throw new Exception("Wrong parameters in function " + window.getName());

        String argName = ((Expression) arg).getName();

        if (arg instanceof FunctionCall) {
            if (StringUtils.equalsIgnoreCase(argName, "Duration"))
                return window;
            throw new Exception("Wrong parameters in function " + window.getName());
        }

        if (args.size() < 2)
            throw new Exception("Wrong parameters in function " + window.getName());

        NodeList fixedArgs = new NodeList<>();
        fixedArgs.add(new Literal(LiteralType.STRING, argName));
        for (int i = 1; i < maxArgs && i < args.size(); i++)
            fixedArgs.add(args.get(i));

        return new FunctionCall(window.getName(), fixedArgs);
    }

    private int windowSize = 1;
    private int slideSize = 1;
    private int offset = 0;
    private int argCount = 4;
    private WindowBuffer buffer;

    public HoppingWindowFunction(FunctionCall node, TableName prefix) throws Exception {
        this(node, prefix, 4, "HoppingWindow");
    }

    protected HoppingWindowFunction(FunctionCall node, TableName prefix, int argCount, String baseName) throws Exception {
        super(windowArgs(node, argCount), baseName, prefix);
        this.argCount = argCount;
    }

    @Override
    protected ResultType resolve(EvaluationContext context) throws Exception {
        ResultType r = super.resolve(context);
        Operand sizeArg = (Operand) getArguments().get(1);
        if (!sizeArg.isConstant() || sizeArg.isNull())
            throw new Exception("Wrong " + getName() + " parameter value");
        windowSize = (Integer) sizeArg.getValue();

        // With only two arguments the slide equals the size, so windows do not overlap.
        if (getArguments().size() == 2) {
            slideSize = windowSize;
        } else {
            Operand slideArg = (Operand) getArguments().get(2);
            if (!slideArg.isConstant() || slideArg.isNull())
                throw new Exception("Wrong " + getName() + " parameter value");
            slideSize = (Integer) slideArg.getValue();
        }
        // The sizes must satisfy 1 <= slideSize <= windowSize: 10 and 5 pass, while 5 and 10 fail.
        if (windowSize <= 0 || slideSize > windowSize || slideSize < 1)
            throw new Exception("Wrong " + getName() + " parameter value");
        return r;
    }

    @Override
    protected Node createGroup(List<Node> parameters, Object windowKey) throws Exception {
        // The current buffer is kept until add reports its first hop; a new buffer then goes in
        // front, linked to the old one unless that one is closed.
        if (buffer == null || buffer.add(windowKey))
            buffer = new WindowBuffer(null, windowSize, slideSize, buffer);
        return buffer;
    }

    @Override
    protected Node createFinalGroup(List<Node> parameters) throws Exception {
        return null;
    }

    public class WindowBuffer extends WindowState {
        private int hop;
        private WindowBuffer next;
        private int count = 0;
        private boolean emitted;
        private Object value;
        private int size;

        public WindowBuffer(Object value, int size, int hop, WindowBuffer next) {
            super();
            this.value = value;
            this.size = size;
            this.hop = hop;
            this.next = next == null || next.isClosed() ? null : next;
        }

        private boolean isFull(Object windowKey) {
            return count >= size;
        }

        private boolean shouldEmit(Object windowKey) {
            boolean r = !emitted && count >= hop;
            if (r)
                emitted = true;
            return r;
        }

        private boolean shouldExpire(Object windowKey) {
            return count >= size - hop;
        }

        @Override
        public int size() {
            // Counts the buffers in the chain from this one, itself included.
            return next == null ? 1 : next.size() + 1;
        }

        @Override
        public WindowEntry entryAt(int i) {
            return i == 0 ? this : next == null ? null : next.entryAt(i - 1);
        }

        /**
         * Each key increments this buffer and every older one still linked. A buffer closes when
         * its count reaches size, drops its older link at size - hop, and reports true once, the
         * first time count reaches hop. With size 4 and hop 2, count 2 reports true and unlinks,
         * and count 4 closes.
         */
        public boolean add(Object windowKey) {
            count++;
            if (next != null)
                next.add(windowKey);
            if (isFull(windowKey))
                close();
            if (shouldExpire(windowKey))
                next = null;
            return shouldEmit(windowKey);
        }

        @Override
        public void close() {
            super.close();
            if (next != null)
                next.close();
            next = null;
        }
    }
}
