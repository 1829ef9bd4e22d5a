/*
 * Picks the ClassValidator once, when the class loads. It first tries the first constant of a
 * nested enum named by appending $ClassValueValidator to this class's name. Any Throwable on that
 * path falls back to ExceptionValidator.INSTANCE.
 */
package app.sync;

import com.google.common.collect.Ordering;

public abstract class ValidatorHolder {
	public static final ClassValidator validator;

	static {
		ClassValidator tempValidator;
		String validatorClassName = ValidatorHolder.class.getName().concat("$ClassValueValidator");

		try {
			// A missing class, a class that is not an enum (getEnumConstants returns null) or a
			// wrong cast all land in the catch below.
			tempValidator = (ClassValidator) Class.forName(validatorClassName).getEnumConstants()[0];
		} catch (Throwable e) {
			Ordering ordering = FutureExceptionChecker.ordering;
			tempValidator = ExceptionValidator.INSTANCE;
		}

		validator = (ClassValidator) tempValidator;
	}
}
