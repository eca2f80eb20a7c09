package android.support.v7.a;

/**
 * Stand-in for AppCompatActivity under the name of another build (android.support.v7.a.b_2);
 * the same class as {@link android.support.v7.app.b_2}.
 */
public class b_2 extends android.support.v7.app.b_2 {
}
