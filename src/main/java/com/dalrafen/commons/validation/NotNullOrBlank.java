/*
 * Defines a Bean Validation constraint that rejects a String that is null or holds only
 * whitespace, and reports the failure with a message naming the field. The nested validator copies
 * fieldName from the annotation in initialize, and isValid later uses that name to build its
 * violation message.
 */
package com.dalrafen.commons.validation;

import jakarta.validation.Constraint;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Constraint(validatedBy = NotNullOrBlank.Validator.class)
@Documented
@Target({
    ElementType.TYPE,
    ElementType.METHOD,
    ElementType.FIELD,
    ElementType.CONSTRUCTOR,
    ElementType.PARAMETER,
    ElementType.RECORD_COMPONENT
})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNullOrBlank
{
    public static class Validator implements ConstraintValidator<NotNullOrBlank, String>
    {
        /**
         * Set by initialize before isValid runs, and null until then.
         */
        private String fieldName;

        @Override
        public void initialize(final NotNullOrBlank constraintAnnotation)
        {
            fieldName = constraintAnnotation.fieldName();
        }

        @Override
        public boolean isValid(final String value,
                final ConstraintValidatorContext context)
        {
            // isBlank is true for both "" and whitespace-only text, so "  " fails and " a "
            // passes.
            if ((value == null) || value.isBlank())
            {
                addConstraintViolationMessage(context, fieldName);
                return false;
            }
            return true;
        }

        private void addConstraintViolationMessage(
                final ConstraintValidatorContext context, final String fieldName)
        {
            // Turning off the default violation replaces the generic message() text with per-field
            // text, e.g. fieldName "email" gives "email must not be null or blank".
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(
                    fieldName + " must not be null or blank")
                    .addConstraintViolation()
                    .buildConstraintViolationWithTemplate(fieldName + " must not be null or blank");
        }
    }

    String message() default "Field must not be null or blank";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // No default is given, so every use of the annotation must supply fieldName.
    public String fieldName();
}
