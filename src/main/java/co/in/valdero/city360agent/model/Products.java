/*
 * Empty model class with no fields or methods, so it carries no data.
 */
package co.in.valdero.city360agent.model;

public class Products {
}
