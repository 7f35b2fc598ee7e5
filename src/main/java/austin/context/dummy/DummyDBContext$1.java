/*
 * An empty package-private class with no fields or methods.
 */
package austin.context.dummy;

class DummyDBContext$1
{
}
