/*
 * Declares an abstract entity type with no fields or methods.
 */
package com.dalvero.custom.database.entity;

public abstract class ExperienceSelectEntity {
}
