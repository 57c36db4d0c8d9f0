package hik.business.bbg.hipublic.base.transformation;

/**
 * Another name under which callers use {@link CarNumberTransformation}; it adds nothing.
 */
public class MaskTransformationMethod extends CarNumberTransformation {
}
