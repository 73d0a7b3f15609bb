/*
 * Prints a string holding a carriage return followed by b.
 */
import java.io.IOException;

public class test {
    public static void main(String[] args) throws IOException{
        System.out.print("ddddddddddddddddda\rb");
    }
}
