package west.model2;

public class CloseEvent2 {
}
