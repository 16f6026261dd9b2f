/*
 * Stand-in for the kbeanie multipicker library's video picker callback (not served on Maven
 * Central): a(List) gets the chosen videos, onError a reason.
 */
package f.j.a.a.e;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface d_2 {

    void a(List<ChosenVideo> videos);

    void onError(String message);
}
