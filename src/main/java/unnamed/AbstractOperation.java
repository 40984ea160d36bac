/*
 * Abstract base that extends BaseOperation and adds no members of its own.
 */
package unnamed;

public abstract class AbstractOperation extends BaseOperation {
}
