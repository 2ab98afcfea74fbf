/*
 * Holds no data; receivers tell it apart only by its class.
 */
package west.model2;

public class EditClosedEvent {
}
