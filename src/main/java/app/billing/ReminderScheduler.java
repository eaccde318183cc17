/*
 * Schedules up to thirty daily 08:00 reminder alarms through AlarmManager, each firing a broadcast
 * to NotificationReceiver that carries a date-based tag, a numeric id and a message picked at
 * random in the requested language. setupReminders runs from the activity: it asks for the
 * notification and exact-alarm permissions, posts a JSON grant status to the activity's WebView
 * and creates the notification channel. scheduleReminders then moves a single Calendar forward
 * from today one day at a time, and createPendingIntent builds each alarm's PendingIntent from the
 * shared message map and the static Random. Permission results come back through
 * onRequestPermissionsResult under request code 0.
 */
package app.billing;

import bridge.WebBridgeBase;
import compat.PermissionChecker;
import compat.PermissionHelper;
import notifications.NotificationChannelHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.rainingrock.birdle.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

/**
 * Holds the context passed to the constructor and three per-language maps keyed by the same
 * language codes. This class fills the maps once per instance and only reads them afterwards.
 * Every method depends on the stored context, and the maps decide which channel and which texts a
 * language code produces.
 */
public final class ReminderScheduler extends WebBridgeBase {

    /**
     * One Random is shared by every instance and is created without a seed, so the text chosen for
     * a given day differs between runs. It also changes whenever createPendingIntent rebuilds that
     * day's intent, because a new pick is drawn on each call.
     */
    public static final Random random = new Random();

    /**
     * Used for system services, permission checks, the Toast and every PendingIntent this class
     * builds, so it has to stay usable for as long as reminders are set up or scheduled through
     * this object.
     */
    public final Context context;

    /**
     * Channel titles per language code. setupReminders uses the same title both as the channel id
     * and as its visible name, so each language gets its own channel. The ten codes filled here
     * (en, af, zu, it, ja, fr, es, de, da, id) are the same ten used in descriptions and messages.
     */
    public final ValueMap titles;

    {
        // Instance initializer blocks run before the constructor body, in the order they appear,
        // so all three maps are complete before any method of this object can be called.
        titles = new ValueMap();
        titles.put("en", "Birdle Reminders");
        titles.put("af", "Birdle Herinnerings");
        titles.put("zu", "Izikhumbuzo ze-Birdle");
        //More languages
        titles.put("it", "Promemoria Birdle");
        titles.put("ja", "Birdle リマインダー");
        titles.put("fr", "Rappels Birdle");
        titles.put("es", "Recordatorios Birdle");
        titles.put("de", "Birdle Erinnerungen");
        titles.put("da", "Birdle-påmindelser");
        titles.put("id", "Pengingat Birdle");
    }

    /**
     * Channel descriptions keyed by the same codes as titles. setupReminders reads both with one
     * code, so adding a language means adding an entry here, in titles and in messages.
     */
    public final ValueMap descriptions;

    {
        descriptions = new ValueMap();
        descriptions.put("en", "Daily Birdle reminders");
        descriptions.put("af", "Daaglikse Birdle herinnerings");
        descriptions.put("zu", "Izikhumbuzo Zansuku Zonke ze-Birdle");
        //More languages
        descriptions.put("it", "Promemoria giornalieri di Birdle");
        descriptions.put("ja", "毎日のBirdleリマインダー");
        descriptions.put("fr", "Rappels Birdle quotidiens");
        descriptions.put("es", "Recordatorios diarios de Birdle");
        descriptions.put("de", "Tägliche Birdle Erinnerungen");
        descriptions.put("da", "Daglige Birdle-påmindelser");
        descriptions.put("id", "Pengingat Birdle Harian");
    }

    /**
     * Reminder texts per language, stored as String arrays. createPendingIntent casts the
     * looked-up value to String[] and indexes it with random.nextInt(length), which throws for a
     * length of zero. Every array must therefore stay non-empty, the English one above all,
     * because it serves as the fallback for any unknown code.
     */
    public final ValueMap messages;

    {
        messages = new ValueMap();
        messages.put("en", new String[]{
                "🦜 New Birdle Available",
                "Today's Birdle is here, can you guess it? 🐤",
                "🦜 New Birdle of the day!",
                "🦅 Yay, it's time for Birdle!",
                "🦢 Ready to guess today's bird?",
                "🦉 Guess the bird and win!",
                "Can you identify today's Birdle? 🦆",
                "🐦 Time to test your bird knowledge!",
                "🕊️ A new bird challenge is waiting for you!",
                "Discover today's Birdle! 🦩",
                "🦜 Ready to unlock a new bird?",
                "🐤 Can you guess which bird it is today?",
                "🦅 The Birdle challenge starts now!",
                "Let's see if you know this bird! 🦉",
                "🦜 Unveil the bird of the day!",
                "🐦 Another bird to identify today!",
                "🦢 The Birdle game is on!",
                "🦜 Guess the bird and prove your skills!",
                "🦩 Challenge yourself to identify today's bird!",
                "🕊️ Ready to become a bird expert? Let's play Birdle!",
                "Can you guess the mystery bird of the day? 🦆",
                "🐦 Today's bird challenge is waiting for you!",
                "🦅 Time to Birdle!",
                "🦉 Let's test your bird identification skills!",
                "🦜 Discover new bird species with every Birdle challenge!",
                "Let's see if you can identify today's bird! 🐤 ",
                "🦢 Are you ready to Birdle?",
                "🦩 A new bird challenge is waiting for you!",
                "🦜 It's time to show off your bird knowledge!",
                "🕊️ Let's play Birdle and identify the mystery bird!",
                "🦆 Can you guess today's Birdle?",
                "🐦 Ready to become a bird expert? Let's Birdle!",
                "Discover new birds and unlock your inner bird expert! 🦅 ",
                "🦉 The Birdle challenge is on! Can you identify the bird of the day?",
                "🦜 Let's see if you can identify the bird of the day!",
                "🐤 Play Birdle and test your bird identification skills!",
                "🦢 Let's discover new bird species with every Birdle challenge!",
                "🦜 Can you guess today's mystery bird? Let's play Birdle!",
                "🦆 Let's identify the bird of the day and become a bird expert!",
                "🐦 Are you up for today's Birdle challenge?",
                "🦅 Discover new bird species and become a bird expert with Birdle!",
                "🦉 Time to test your bird identification skills! Let's play Birdle!",
                "🦜 Can you guess today's Birdle bird? Play now!",
                "🐤 Let's spread our wings and play Birdle!",
                "🦢 Get ready for the next Birdle bird identification challenge!",
                "🦩 Discover new birds and unlock your inner bird expert with Birdle!",
        });
        //Afrikaans bird words
        messages.put("af", new String[]{
                "🦜 Nuwe Birdle Beskikbaar",
                "Vandag se Birdle is hier, kan jy dit raai? 🐤",
                "🦜 Nuwe Birdle van die dag!",
                "🦅 Yay, dit is tyd vir Birdle!",
                "🦢 Gereed om vandag se voël te raai?",
                "🦉 Raai die voël en wen!",
                "Kan jy vandag se Birdle identifiseer? 🦆",
                "🐦 Tyd om jou voëlkennis te toets!",
                "🕊️ 'n Nuwe voël uitdaging wag vir jou!",
                "Ontdek vandag se Birdle! 🦩",
                "🦜 Gereed om 'n nuwe voël oop te sluit?",
                "🐤 Kan jy raai watter voël dit vandag is?",
                "🦅 Die Birdle uitdaging begin nou!",
                "Kom ons kyk of jy hierdie voël ken! 🦉",
                "🦜 Onthul die voël van die dag!",
                "🐦 Nog 'n voël om vandag te identifiseer!",
                "🦢 Die Birdle speletjie is aan!",
                "🦜 Raai die voël en bewys jou vaardighede!",
                "🦩 Daag jouself uit om vandag se voël te identifiseer!",
                "🕊️ Gereed om 'n voëlexpert te word? Kom ons speel Birdle!",
                "Kan jy die geheimsinnige voël van die dag raai? 🦆",
                "🐦 Vandag se voël uitdaging wag vir jou!",
                "🦅 Tyd om Birdle te speel!",
                "🦉 Kom ons toets jou voëlidentifikasievaardighede!",
                "🦜 Ontdek nuwe voëlspesies met elke Birdle uitdaging!",
                "Kom ons kyk of jy vandag se voël kan identifiseer! 🐤",
                "🦢 Is jy gereed om Birdle te speel?",
                "🦩 'n Nuwe voël uitdaging wag vir jou!",
                "🦜 Dit is tyd om jou voëlkennis te wys!",
                "🕊️ Kom ons speel Birdle en identifiseer die geheimsinnige voël!",
                "🦆 Kan jy vandag se Birdle raai?",
                "🐦 Gereed om 'n voëlexpert te word? Kom ons speel Birdle!",
                "Ontdek nuwe voëls en ontsluit jou innerlike voëlexpert! 🦅",
                "🦉 Die Birdle uitdaging is aan! Kan jy die voël van die dag identifiseer?",
                "🦜 Kom ons kyk of jy die voël van die dag kan identifiseer!",
                "🐤 Speel Birdle en toets jou voëlidentifikasievaardighede!",
                "🦢 Kom ons ontdek nuwe voëlspesies met elke Birdle uitdaging!",
                "🦜 Kan jy vandag se geheimsinnige voël raai? Kom ons speel Birdle!",
                "🦆 Kom ons identifiseer die voël van die dag en word 'n voëlexpert!",
                "🐦 Is jy gereed vir vandag se Birdle uitdaging?",
                "🦅 Ontdek nuwe voëlspesies en word 'n voëlexpert met Birdle!",
                "🦉 Tyd om jou voëlidentifikasievaardighede te toets! Kom ons speel Birdle!",
                "🦜 Kan jy vandag se Birdle voël raai? Speel nou!",
                "🐤 Kom ons sprei ons vlerke en speel Birdle!",
                "🦢 Maak gereed vir die volgende Birdle voëlidentifikasie uitdaging!",
                "🦩 Ontdek nuwe voëls en ontsluit jou innerlike voëlexpert met Birdle!",
        });
        //IsiZulu bird words
        messages.put("zu", new String[]{
                "🦜 iBirdle Entsha Iyatholakala",
                "iBirdle yanamuhla isikhona, ungakuqagela? 🐤",
                "🦜iBirdle Entsha yosuku!",
                "🦅 Yebo, sekuyisikhathi se-Birdle!",
                "🦢 Ulungele ukuqagela inyoni yanamuhla?",
                "🦉Qagela inyoni futhi uwine!",
                "Ungakwazi yini ukuhlonza Inyoni yanamuhla? 🦆",
                "🐦Isikhathi sokuhlola ulwazi lwakho lwezinyoni!",
                "🕊️ Inselele entsha yezinyoni ikulindile!",
                "Zitholele iBirdle yanamuhla! 🦩",
                "🦜 Ulungele ukuvula inyoni entsha?",
                "🐤 Ungaqagela ukuthi iyiphi inyoni namuhla?",
                "🦅 Inselele yeBirdle iyaqala manje!",
                "Ake sibone ukuthi uyayazi yini le nyoni! 🦉",
                "🦜 Yembula inyoni yosuku!",
                "🐦 Enye inyoni okufanele uyibone namuhla!",
                "🦢 umdlalo weBirdle ivuliwe!",
                "🦜 Qagela inyoni bese ufakazela amakhono akho!",
                "🦩 Qagela inyoni bese ufakazela amakhono akho!",
                "🕊️ Ulungele ukuba uchwepheshe wezinyoni? Asidlale iBirdle",
                "Ungakwazi yini ukuqagela inyoni engaqondakali yosuku? 🦆",
                "🐦 Inselele yezinyoni yanamuhla ikulindile!",
                "🦅 Isikhathi seBirdle",
                "🦉 Ake sihlole amakhono akho okuhlonza izinyoni!",
                "🦜 Zitholele izinhlobo zezinyoni ezintsha ngayo yonke inselele ye-Birdle!",
                "Ake sibone ukuthi ungayikhomba yini inyoni yanamuhla! 🐤",
                "🦢 Ingabe usukulungele uku Birdle?",
                "🦩 Inselele entsha yezinyoni ikulindile!",
                "🦜 Isikhathi sokubukisa ngolwazi lwakho lwezinyoni!",
                "🕊️ Asidlale Inyoni futhi sikhombe inyoni engaqondakali!",
                "🦆 Ungakwazi yini ukuqagela iBirdle yanamuhla?",
                "🐦Ulungele ukuba uchwepheshe wezinyoni? AsiBirdle",
                "Thola izinyoni ezintsha futhi uvule uchwepheshe wakho wezinyoni wangaphakathi! 🦅",
                "🦉Inselele yeBirdle ivuliwe! Ungakwazi yini ukubona inyoni yosuku?",
                "🦜 Ake sibone ukuthi ungayikhomba yini inyoni yosuku!",
                "🐤 Dlala i-Birdle futhi uhlole amakhono akho okuhlonza izinyoni!",
                "🦢 Ake sithole izinhlobo zezinyoni ezintsha ngayo yonke inselele yakwaBirdle",
                "🦜 Ungakwazi yini ukuqagela inyoni engaqondakali yanamuhla? Asidlale iBirdle",
                "🦆 Ake sikhombe inyoni yosuku futhi sibe uchwepheshe wezinyoni!",
                "🐦 Ingabe ukulungele ukuphonselwa inselelo kwanamuhla kwe-Birdle?",
                "🦅 Thola izinhlobo ezintsha zezinyoni futhi ube uchwepheshe wezinyoni nge-Birdle!",
                "🦉 Isikhathi sokuhlola amakhono akho okuhlonza izinyoni! Asidlale iBirdle",
                "🦜 Ungakwazi yini ukuqagela inyoni yeBirdle yanamuhla? Dlala manje!",
                "🐤 Masivule amaphiko ethu sidlale uBirdle",
                "🦢 Lungela inselele elandelayo yokuhlonza izinyoni ze-Birdle!",
                "🦩 Thola izinyoni ezintsha futhi uvulele uchwepheshe wakho wezinyoni wangaphakathi nge-Birdle!",
        });
        //Italian bird words
        messages.put("it", new String[]{
                "🦜 Nuovo Birdle disponibile",
                "Il Birdle di oggi è qui, riesci a indovinarlo? 🐤",
                "🦜 Nuovo Birdle del giorno!",
                "🦅 Evvai, è tempo di Birdle!",
                "🦢 Pronto a indovinare l'uccello di oggi?",
                "🦉 Indovina l'uccello e vinci!",
                "Riesci a identificare il Birdle di oggi? 🦆",
                "🐦 È ora di mettere alla prova la tua conoscenza degli uccelli!",
                "🕊️ Una nuova sfida avicola ti aspetta!",
                "Scopri il Birdle di oggi! 🦩",
                "🦜 Pronto a sbloccare un nuovo uccello?",
                "🐤 Riesci a indovinare quale uccello è oggi?",
                "🦅 La sfida Birdle inizia ora!",
                "Vediamo se conosci questo uccello! 🦉",
                "🦜 Svela l'uccello del giorno!",
                "🐦 Un altro uccello da identificare oggi!",
                "🦢 Il gioco di Birdle è iniziato!",
                "🦜 Indovina l'uccello e dimostra le tue abilità!",
                "🦩 Sfida te stesso a identificare l'uccello di oggi!",
                "🕊️ Pronto a diventare un esperto di uccelli? Giochiamo a Birdle!",
                "Riesci a indovinare l'uccello misterioso del giorno? 🦆",
                "🐦 La sfida avicola di oggi ti aspetta!",
                "🦅 È ora di Birdle!",
                "🦉 Mettiamo alla prova le tue abilità di identificazione degli uccelli!",
                "🦜 Scopri nuove specie di uccelli con ogni sfida Birdle!",
                "Vediamo se riesci a identificare l'uccello di oggi! 🐤",
                "🦢 Sei pronto per Birdle?",
                "🦩 Una nuova sfida avicola ti aspetta!",
                "🦜 È il momento di mostrare la tua conoscenza degli uccelli!",
                "🕊️ Giochiamo a Birdle e identifichiamo l'uccello misterioso!",
                "🦆 Riesci a indovinare il Birdle di oggi?",
                "🐦 Pronto a diventare un esperto di uccelli? Facciamo Birdle!",
                "Scopri nuovi uccelli e sblocca il tuo esperto di uccelli interiore! 🦅",
                "🦉 La sfida Birdle è iniziata! Riesci a identificare l'uccello del giorno?",
                "🦜 Vediamo se riesci a identificare l'uccello del giorno!",
                "🐤 Gioca a Birdle e metti alla prova le tue abilità di identificazione degli uccelli!",
                "🦢 Scopriamo nuove specie di uccelli con ogni sfida di Birdle!",
                "🦜 Riesci a indovinare l'uccello misterioso di oggi? Giochiamo a Birdle!",
                "🦆 Identifichiamo l'uccello del giorno e diventiamo un esperto di uccelli!",
                "🐦 Sei pronto per la sfida Birdle di oggi?",
                "🦅 Scopri nuove specie di uccelli e diventa un esperto di uccelli con Birdle!",
                "🦉 È ora di mettere alla prova le tue abilità di identificazione degli uccelli! Giochiamo a Birdle!",
                "🦜 Riesci a indovinare l'uccello Birdle di oggi? Gioca ora!",
                "🐤 Spieghiamo le ali e giochiamo a Birdle!",
                "🦢 Preparati per la prossima sfida di identificazione degli uccelli Birdle!",
                "🦩 Scopri nuovi uccelli e sblocca il tuo esperto di uccelli interiore con Birdle!",
        });
        //Japanese bird words
        messages.put("ja", new String[]{
                "🦜新しいBirdleが登場",
                "今日のBirdleはこれです、わかりますか？ 🐤",
                "🦜本日の新しいBirdleです！",
                "🦅やった、Birdleの時間だ！",
                "🦢今日の鳥を当てる準備はできましたか？",
                "🦉鳥を当てて勝利を掴もう！",
                "今日のBirdleがわかりますか？ 🦆",
                "🐦鳥の知識を試す時間です！",
                "🕊️新しい鳥の挑戦があなたを待っています！",
                "今日のBirdleを発見しよう！ 🦩",
                "🦜新しい鳥をアンロックする準備はできましたか？",
                "🐤今日がどの鳥か当てられますか？",
                "🦅Birdleチャレンジが今、始まります！",
                "この鳥がわかるか見てみましょう！ 🦉",
                "🦜本日の鳥を明らかにしよう！",
                "🐦今日もまた、鳥を特定する時が来ました！",
                "🦢Birdleゲームが始まりました！",
                "🦜鳥を当ててあなたのスキルを証明しよう！",
                "🦩今日の鳥を特定する自分に挑戦しよう！",
                "🕊️鳥の専門家になる準備はできましたか？Birdleで遊びましょう！",
                "今日のミステリーバードを当てられますか？ 🦆",
                "🐦今日の鳥の挑戦があなたを待っています！",
                "🦅Birdleの時間です！",
                "🦉あなたの鳥の識別スキルを試してみましょう！",
                "🦜それぞれのBirdleチャレンジで新しい鳥種を発見しよう！",
                "今日の鳥が特定できるか見てみましょう！ 🐤",
                "🦢Birdleをする準備はできましたか？",
                "🦩新しい鳥の挑戦があなたを待っています！",
                "🦜鳥の知識を披露する時間です！",
                "🕊️Birdleで遊んで、ミステリーバードを特定しましょう！",
                "🦆今日のBirdleを当てられますか？",
                "🐦鳥の専門家になる準備はできましたか？Birdleを始めましょう！",
                "新しい鳥を発見し、内なる鳥の専門家を解き放とう！ 🦅",
                "🦉Birdleチャレンジが始まっています！今日の鳥がわかりますか？",
                "🦜今日の鳥が特定できるか見てみましょう！",
                "🐤Birdleをプレイして、鳥の識別スキルを試してみましょう！",
                "🦢それぞれのBirdleチャレンジで新しい鳥種を発見しましょう！",
                "🦜今日のミステリーバードを当てられますか？Birdleで遊びましょう！",
                "🦆今日の鳥を特定して、鳥の専門家になりましょう！",
                "🐦今日のBirdleチャレンジに挑みますか？",
                "🦅Birdleで新しい鳥種を発見し、鳥の専門家になりましょう！",
                "🦉鳥の識別スキルを試す時間です！Birdleで遊びましょう！",
                "🦜今日のBirdleを当てられますか？今すぐプレイ！",
                "🐤翼を広げてBirdleで遊びましょう！",
                "🦢次のBirdle鳥の識別チャレンジに備えよう！",
                "🦩Birdleで新しい鳥を発見し、内なる鳥の専門家を解き放とう！",
        });
        //French bird words
        messages.put("fr", new String[]{
                "🦜 Nouveau Birdle disponible",
                "Le Birdle d'aujourd'hui est là, parviendrez-vous à le deviner ? 🐤",
                "🦜 Nouveau Birdle du jour !",
                "🦅 Youpi, c'est l'heure de Birdle !",
                "🦢 Prêt à deviner l'oiseau du jour ?",
                "🦉 Devine l'oiseau et gagne !",
                "Pouvez-vous identifier le Birdle d'aujourd'hui ? 🦆",
                "🐦 Il est temps de tester vos connaissances sur les oiseaux !",
                "🕊️ Un nouveau défi aviaire vous attend !",
                "Découvrez le Birdle d'aujourd'hui ! 🦩",
                "🦜 Prêt à débloquer un nouvel oiseau ?",
                "🐤 Pouvez-vous deviner quel oiseau c'est aujourd'hui ?",
                "🦅 Le défi Birdle commence maintenant !",
                "Voyons si vous connaissez cet oiseau ! 🦉",
                "🦜 Dévoilez l'oiseau du jour !",
                "🐦 Un autre oiseau à identifier aujourd'hui !",
                "🦢 Le jeu Birdle est lancé !",
                "🦜 Devinez l'oiseau et prouvez vos compétences !",
                "🦩 Mettez-vous au défi d'identifier l'oiseau d'aujourd'hui!",
                "🕊️ Prêt à devenir un expert en oiseaux ? Jouons à Birdle !",
                "Pouvez-vous deviner l'oiseau mystère du jour ? 🦆",
                "🐦 Le défi oiseau d'aujourd'hui vous attend !",
                "🦅 C'est l'heure de Birdle !",
                "🦉 Testons vos compétences en identification d'oiseaux !",
                "🦜 Découvrez de nouvelles espèces d'oiseaux avec chaque défi Birdle!",
                "Voyons si vous pouvez identifier l'oiseau d'aujourd'hui ! 🐤",
                "🦢 Êtes-vous prêt pour Birdle?",
                "🦩 Un nouveau défi oiseau vous attend!",
                "🦜 Il est temps de montrer vos connaissances en oiseaux!",
                "🕊️ Jouons à Birdle et identifions l'oiseau mystère!",
                "🦆 Pouvez-vous deviner le Birdle d'aujourd'hui?",
                "🐦 Prêt à devenir un expert en oiseaux? Jouons à Birdle!",
                "Découvrez de nouveaux oiseaux et débloquez l'expert en vous! 🦅",
                "🦉 Le défi Birdle est lancé! Pouvez-vous identifier l'oiseau du jour?",
                "🦜 Voyons si vous pouvez identifier l'oiseau du jour!",
                "🐤 Jouez à Birdle et testez vos compétences en identification d'oiseaux!",
                "🦢 Découvrons de nouvelles espèces d'oiseaux avec chaque défi Birdle!",
                "🦜 Pouvez-vous deviner l'oiseau mystère d'aujourd'hui? Jouons à Birdle!",
                "🦆 Identifions l'oiseau du jour et devenons un expert en oiseaux!",
                "🐦 Êtes-vous prêt pour le défi Birdle d'aujourd'hui?",
                "🦅 Découvrez de nouvelles espèces d'oiseaux et devenez un expert avec Birdle!",
                "🦉 Il est temps de tester vos compétences en identification d'oiseaux! Jouons à Birdle!",
                "🦜 Pouvez-vous deviner l'oiseau Birdle d'aujourd'hui? Jouez maintenant!",
                "🐤 Déployons nos ailes et jouons à Birdle!",
                "🦢 Préparez-vous pour le prochain défi d'identification d'oiseaux de Birdle!",
                "🦩 Découvrez de nouveaux oiseaux et débloquez votre expert en oiseaux intérieur avec Birdle!",
        });
        //Spanish bird words
        messages.put("es", new String[]{
                "🦜 Nuevo Birdle disponible",
                "El Birdle de hoy está aquí, ¿puedes adivinarlo? 🐤",
                "🦜 ¡Nuevo Birdle del día!",
                "🦅 ¡Hurra, es hora de Birdle!",
                "🦢 ¿Listo para adivinar el pájaro de hoy?",
                "🦉 ¡Adivina el pájaro y gana!",
                "¿Puedes identificar el Birdle de hoy? 🦆",
                "🐦 ¡Es hora de poner a prueba tus conocimientos sobre aves!",
                "🕊️ ¡Un nuevo desafío de aves te está esperando!",
                "¡Descubre el Birdle de hoy! 🦩",
                "🦜 ¿Listo para desbloquear un nuevo pájaro?",
                "🐤 ¿Puedes adivinar qué pájaro es hoy?",
                "🦅 ¡El desafío Birdle comienza ahora!",
                "¡Veamos si conoces a este pájaro! 🦉",
                "🦜 ¡Revela el pájaro del día!",
                "🐦 ¡Otro pájaro para identificar hoy!",
                "🦢 ¡El juego de Birdle está en marcha!",
                "🦜 ¡Adivina el pájaro y demuestra tus habilidades!",
                "🦩 ¡Ponte a prueba para identificar el pájaro de hoy!",
                "🕊️ ¿Listo para convertirte en un experto en aves? ¡Juguemos a Birdle!",
                "¿Puedes adivinar el pájaro misterioso del día? 🦆",
                "🐦 ¡El desafío de aves de hoy te está esperando!",
                "🦅 ¡Es hora de Birdle!",
                "🦉 ¡Probemos tus habilidades de identificación de aves!",
                "🦜 ¡Descubre nuevas especies de aves con cada desafío de Birdle!",
                "¡Veamos si puedes identificar el pájaro de hoy! 🐤",
                "🦢 ¿Estás listo para Birdle?",
                "🦩 ¡Un nuevo desafío de aves te espera!",
                "🦜 ¡Es hora de mostrar tus conocimientos sobre aves!",
                "🕊️ ¡Juguemos a Birdle e identifiquemos el pájaro misterioso!",
                "🦆 ¿Puedes adivinar el Birdle de hoy?",
                "🐦 ¿Listo para convertirte en un experto en aves? ¡Hagamos Birdle!",
                "¡Descubre nuevas aves y desbloquea tu experto en aves interior! 🦅",
                "🦉 ¡El desafío Birdle está en marcha! ¿Puedes identificar el pájaro del día?",
                "🦜 ¡Veamos si puedes identificar el pájaro del día!",
                "🐤 ¡Juega a Birdle y pon a prueba tus habilidades de identificación de aves!",
                "🦢 ¡Descubramos nuevas especies de aves con cada desafío de Birdle!",
                "🦜 ¿Puedes adivinar el pájaro misterioso de hoy? ¡Juguemos a Birdle!",
                "🦆 ¡Identifiquemos el pájaro del día y conviértete en un experto en aves!",
                "🐦 ¿Estás listo para el desafío Birdle de hoy?",
                "🦅 ¡Descubre nuevas especies de aves y conviértete en un experto con Birdle!",
                "🦉 ¡Es hora de poner a prueba tus habilidades de identificación de aves! ¡Juguemos a Birdle!",
                "🦜 ¿Puedes adivinar el pájaro Birdle de hoy? ¡Juega ahora!",
                "🐤 ¡Extendamos nuestras alas y juguemos a Birdle!",
                "🦢 ¡Prepárate para el próximo desafío de identificación de aves de Birdle!",
                "🦩 ¡Descubre nuevas aves y desbloquea tu experto en aves interior con Birdle!",
        });
        //German bird words
        messages.put("de", new String[]{
                "🦜 Neues Birdle verfügbar",
                "Das heutige Birdle ist da, kannst du es erraten? 🐤",
                "🦜 Neues Birdle des Tages!",
                "🦅 Juhu, es ist Zeit für Birdle!",
                "🦢 Bereit, den Vogel des Tages zu erraten?",
                "🦉 Errate den Vogel und gewinne!",
                "Kannst du das heutige Birdle identifizieren? 🦆",
                "🐦 Zeit, dein Vogelwissen zu testen!",
                "🕊️ Eine neue Vogel-Herausforderung wartet auf dich!",
                "Entdecke das heutige Birdle! 🦩",
                "🦜 Bereit, einen neuen Vogel freizuschalten?",
                "🐤 Kannst du erraten, welcher Vogel es heute ist?",
                "🦅 Die Birdle-Herausforderung beginnt jetzt!",
                "Mal sehen, ob du diesen Vogel kennst! 🦉",
                "🦜 Enthülle den Vogel des Tages!",
                "🐦 Ein weiterer Vogel, den du heute identifizieren musst!",
                "🦢 Das Birdle-Spiel ist im Gange!",
                "🦜 Errate den Vogel und beweise dein Können!",
                "🦩 Fordere dich selbst heraus, den Vogel des Tages zu identifizieren!",
                "🕊️ Bereit, ein Vogelexperte zu werden? Lass uns Birdle spielen!",
                "Kannst du den mysteriösen Vogel des Tages erraten? 🦆",
                "🐦 Die heutige Vogel-Herausforderung wartet auf dich!",
                "🦅 Zeit für Birdle!",
                "🦉 Lass uns deine Vogelbestimmungsfähigkeiten testen!",
                "🦜 Entdecke neue Vogelarten mit jeder Birdle-Herausforderung!",
                "Mal sehen, ob du den heutigen Vogel identifizieren kannst! 🐤",
                "🦢 Bist du bereit für Birdle?",
                "🦩 Eine neue Vogel-Herausforderung wartet auf dich!",
                "🦜 Es ist Zeit, dein Vogelwissen zu zeigen!",
                "🕊️ Lass uns Birdle spielen und den mysteriösen Vogel identifizieren!",
                "🦆 Kannst du das heutige Birdle erraten?",
                "🐦 Bereit, ein Vogelexperte zu werden? Lass uns Birdle spielen!",
                "Entdecke neue Vögel und entfessle deinen inneren Vogelexperten! 🦅",
                "🦉 Die Birdle-Herausforderung läuft! Kannst du den Vogel des Tages identifizieren?",
                "🦜 Mal sehen, ob du den Vogel des Tages identifizieren kannst!",
                "🐤 Spiele Birdle und teste deine Vogelbestimmungsfähigkeiten!",
                "🦢 Lass uns neue Vogelarten mit jeder Birdle-Herausforderung entdecken!",
                "🦜 Kannst du den heutigen mysteriösen Vogel erraten? Lass uns Birdle spielen!",
                "🦆 Lass uns den Vogel des Tages identifizieren und ein Vogelexperte werden!",
                "🐦 Bist du bereit für die heutige Birdle-Herausforderung?",
                "🦅 Entdecke neue Vogelarten und werde mit Birdle ein Vogelexperte!",
                "🦉 Zeit, deine Vogelbestimmungsfähigkeiten zu testen! Lass uns Birdle spielen!",
                "🦜 Kannst du den heutigen Birdle-Vogel erraten? Spiele jetzt!",
                "🐤 Lass uns unsere Flügel ausbreiten und Birdle spielen!",
                "🦢 Mach dich bereit für die nächste Birdle Vogelbestimmungs-Herausforderung!",
                "🦩 Entdecke neue Vögel und entfessle deinen inneren Vogelexperten mit Birdle!",
        });
        //Danish bird words
        messages.put("da", new String[]{
                "🦜 Ny Birdle tilgængelig",
                "Dagens Birdle er her, kan du gætte det? 🐤",
                "🦜 Dagens nye Birdle!",
                "🦅 Hurra, det er tid til Birdle!",
                "🦢 Klar til at gætte dagens fugl?",
                "🦉 Gæt fuglen og vind!",
                "Kan du identificere dagens Birdle? 🦆",
                "🐦 Tid til at teste din fugleviden!",
                "🕊️ En ny fugleudfordring venter på dig!",
                "Opdag dagens Birdle! 🦩",
                "🦜 Klar til at låse op for en ny fugl?",
                "🐤 Kan du gætte, hvilken fugl det er i dag?",
                "🦅 Birdle-udfordringen starter nu!",
                "Lad os se, om du kender denne fugl! 🦉",
                "🦜 Afslør dagens fugl!",
                "🐦 Endnu en fugl at identificere i dag!",
                "🦢 Birdle-spillet er i gang!",
                "🦜 Gæt fuglen og bevis dine færdigheder!",
                "🦩 Udfordr dig selv til at identificere dagens fugl!",
                "🕊️ Klar til at blive fugleekspert? Lad os spille Birdle!",
                "Kan du gætte dagens mystiske fugl? 🦆",
                "🐦 Dagens fugleudfordring venter på dig!",
                "🦅 Tid til Birdle!",
                "🦉 Lad os teste dine fugleidentifikationsfærdigheder!",
                "🦜 Opdag nye fuglearter med hver Birdle-udfordring!",
                "Lad os se, om du kan identificere dagens fugl! 🐤",
                "🦢 Er du klar til Birdle?",
                "🦩 En ny fugleudfordring venter på dig!",
                "🦜 Det er tid til at vise din fugleviden frem!",
                "🕊️ Lad os spille Birdle og identificere den mystiske fugl!",
                "🦆 Kan du gætte dagens Birdle?",
                "🐦 Klar til at blive fugleekspert? Lad os Birdle!",
                "Opdag nye fugle og frigør din indre fugleekspert! 🦅",
                "🦉 Birdle-udfordringen er i gang! Kan du identificere dagens fugl?",
                "🦜 Lad os se, om du kan identificere dagens fugl!",
                "🐤 Spil Birdle og test dine fugleidentifikationsfærdigheder!",
                "🦢 Lad os opdage nye fuglearter med hver Birdle-udfordring!",
                "🦜 Kan du gætte dagens mystiske fugl? Lad os spille Birdle!",
                "🦆 Lad os identificere dagens fugl og blive fugleekspert!",
                "🐦 Er du klar til dagens Birdle-udfordring?",
                "🦅 Opdag nye fuglearter og bliv fugleekspert med Birdle!",
                "🦉 Tid til at teste dine fugleidentifikationsfærdigheder! Lad os spille Birdle!",
                "🦜 Kan du gætte dagens Birdle-fugl? Spil nu!",
                "🐤 Lad os sprede vingerne og spille Birdle!",
                "🦢 Gør dig klar til den næste Birdle fugleidentifikationsudfordring!",
                "🦩 Opdag nye fugle og frigør din indre fugleekspert med Birdle!",
        });
        //Bahasa Indonesia bird words
        messages.put("id", new String[]{
                "🦜 Birdle Baru Tersedia",
                "Birdle hari ini ada di sini, bisakah kamu menebaknya? 🐤",
                "🦜 Birdle baru hari ini!",
                "🦅 Yey, saatnya bermain Birdle!",
                "🦢 Siap menebak burung hari ini?",
                "🦉 Tebak burungnya dan menangkan!",
                "Bisakah kamu mengidentifikasi Birdle hari ini? 🦆",
                "🐦 Waktunya menguji pengetahuanmu tentang burung!",
                "🕊️ Tantangan burung baru menunggumu!",
                "Temukan Birdle hari ini! 🦩",
                "🦜 Siap untuk membuka kunci burung baru?",
                "🐤 Bisakah kamu menebak burung apa hari ini?",
                "🦅 Tantangan Birdle dimulai sekarang!",
                "Mari kita lihat apakah kamu tahu burung ini! 🦉",
                "🦜 Ungkap burung hari ini!",
                "🐦 Satu lagi burung untuk diidentifikasi hari ini!",
                "🦢 Permainan Birdle sedang berlangsung!",
                "🦜 Tebak burungnya dan buktikan keahlianmu!",
                "🦩 Tantang dirimu untuk mengidentifikasi burung hari ini!",
                "🕊️ Siap menjadi ahli burung? Ayo main Birdle!",
                "Bisakah kamu menebak burung misteri hari ini? 🦆",
                "🐦 Tantangan burung hari ini menunggumu!",
                "🦅 Waktunya bermain Birdle!",
                "🦉 Mari kita uji kemampuan identifikasi burungmu!",
                "🦜 Temukan spesies burung baru dengan setiap tantangan Birdle!",
                "Mari kita lihat apakah kamu bisa mengidentifikasi burung hari ini! 🐤 ",
                "🦢 Apakah kamu siap untuk Birdle?",
                "🦩 Tantangan burung baru menunggumu!",
                "🦜 Waktunya memamerkan pengetahuanmu tentang burung!",
                "🕊️ Ayo main Birdle dan identifikasi burung misteri!",
                "🦆 Bisakah kamu menebak Birdle hari ini?",
                "🐦 Siap menjadi ahli burung? Ayo Birdle!",
                "Temukan burung baru dan buka ahli burung di dalam dirimu! 🦅 ",
                "🦉 Tantangan Birdle sedang berlangsung! Bisakah kamu mengidentifikasi burung hari ini?",
                "🦜 Mari kita lihat apakah kamu bisa mengidentifikasi burung hari ini!",
                "🐤 Mainkan Birdle dan uji kemampuan identifikasi burungmu!",
                "🦢 Mari kita temukan spesies burung baru dengan setiap tantangan Birdle!",
                "🦜 Bisakah kamu menebak burung misteri hari ini? Ayo main Birdle!",
                "🦆 Ayo identifikasi burung hari ini dan menjadi ahli burung!",
                "🐦 Apakah kamu siap untuk tantangan Birdle hari ini?",
                "🦅 Temukan spesies burung baru dan menjadi ahli burung dengan Birdle!",
                "🦉 Waktunya menguji kemampuan identifikasi burungmu! Ayo main Birdle!",
                "🦜 Bisakah kamu menebak burung Birdle hari ini? Mainkan sekarang!",
                "🐤 Ayo kita rentangkan sayap dan mainkan Birdle!",
                "🦢 Bersiaplah untuk tantangan identifikasi burung Birdle berikutnya!",
                "🦩 Temukan burung baru dan buka ahli burung di dalam dirimu dengan Birdle!",
        });
    }

    /**
     * Stores the context only, since the maps are already built by the initializers. No system
     * service is looked up and no permission is checked until one of the methods runs.
     */
    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * Receives the outcome of the requests made in setupReminders, which both use request code 0.
     * Only the first entry of grantResults is checked, which fits the single-permission arrays
     * sent there. The granted branch only logs, and nothing in this method schedules or cancels
     * alarms.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class sees every result first, whatever its request code, before the code-0
        // handling below runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are handled by the base class alone.
        if (requestCode == 0) {
            // An empty grantResults, as returned when the request is interrupted, fails the length
            // check and falls into the denied branch, so the Toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissions granted
                Log.d("XXX", "Permission Grants");
            } else {
                // Permissions denied
                Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Books reminder alarms for today at 08:00 and for each of the following 29 days, using lang
     * to choose the texts. With skipFirst true, or once today's 08:00 has passed, today's alarm is
     * only cancelled and not set again. Running it again replaces each day's earlier alarm instead
     * of adding a second one, so a later call can change the language and texts of reminders that
     * are already booked.
     */
    public final void scheduleReminders(String lang, boolean skipFirst) {
        // From API 33 on, posting notifications needs the runtime POST_NOTIFICATIONS grant.
        // Without it the method returns before touching AlarmManager, so alarms booked by an
        // earlier call stay as they were. Scheduling therefore only has an effect once that grant
        // exists.
        if (Build.VERSION.SDK_INT >= 33) {
            if (PermissionHelper.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted
                Log.d("XXX", "POST_NOTIFICATIONS Permissions not granted, not scheduling.");
                return;
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Calendar.getInstance() uses the default time zone, so the hour and minute set below mean
        // local wall-clock time on the current date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8); // Set desired hour (24-hour format)
        calendar.set(Calendar.MINUTE, 0);      // Set desired minute
        calendar.set(Calendar.SECOND, 0);      // Reset seconds to zero

        // Today's PendingIntent is built first, with its request code taken from today's date.
        // That way it matches any alarm an earlier run booked for today.
        PendingIntent alarmIntent = createPendingIntent(calendar, lang);
        // The cancel comes before the skipFirst check, so an earlier alarm for today is removed
        // even when no new one is set. With skipFirst true, this call therefore clears today's
        // reminder.
        alarmManager.cancel(alarmIntent);

        // Calendar.after compares instants. If the method runs at 09:30, today's 08:00 is already
        // past and no alarm is set for today. At 07:15 it is set for 45 minutes later, unless
        // skipFirst is true.
        if (!skipFirst && calendar.after(Calendar.getInstance())) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }

        // The loop bounds cover days 1 to 29 after today, so together with today at most 30 alarms
        // are booked in one call. The window always starts at the day of the call, so the
        // reminders run out unless the method is called again within that span.
        int max_days = 30;
        for (int i = 1; i < max_days; i++) {
            // This mutates the same Calendar, so each pass lands on the next day at 08:00, also
            // across a daylight-saving change.
            calendar.add(Calendar.DATE, 1);
            // Rebuilt from the advanced calendar, so the request code, tag and id belong to that
            // day, and a fresh random text is drawn for it.
            alarmIntent = createPendingIntent(calendar, lang);
            // Clears that day's alarm from an earlier run before booking it again with RTC_WAKEUP,
            // which fires at the given wall-clock time and wakes the device if it is asleep.
            alarmManager.cancel(alarmIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            // The timestamp and the id built here serve only the log line. The tag that travels
            // with the alarm comes from createPendingIntent, which formats the same date with the
            // same pattern.
            long timestamp = calendar.getTimeInMillis();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date dateTime = calendar.getTime();
            String notificationId = sdf.format(dateTime) + "_Reminder";//Must match the notificationTag
            Log.d("XXX", "Scheduled Notification for: " + timestamp + " " + notificationId);
        }
    }

    /**
     * Prepares the device side of reminders for the given activity and language: it asks for
     * missing permissions, reports a grant status to the web content and creates the notification
     * channel. It schedules nothing itself. The permission requests return at once and their
     * results arrive later in onRequestPermissionsResult, so everything after them runs before the
     * user has answered.
     */
    public final void setupReminders(MainActivity activity, String lang) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip this
        // block. Within it, a permission that is already granted causes no request.
        if (Build.VERSION.SDK_INT >= 33) {
            if (PermissionHelper.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted
                PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }

        //Android12 Permission check for Exact alarms to schedule the alarmManager.
        if (Build.VERSION.SDK_INT >= 31) {
            // From API 31 on, the exact-alarm permission is checked and, if missing, requested
            // with the same code 0. onRequestPermissionsResult therefore cannot tell the two
            // requests apart by their code.
            if (PermissionHelper.checkPermission(context, Manifest.permission.SCHEDULE_EXACT_ALARM) != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted
                PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.SCHEDULE_EXACT_ALARM}, 0);
            }
        }

        // Builds a one-field object such as {"granted":true}. The value comes from
        // PermissionChecker.isGranted() and is read straight after the requests above, so it
        // reflects the state before the user answers any dialog they opened.
        JSONObject data = new JSONObject();
        try {
            data.put("granted", new PermissionChecker(context).isGranted());
            String json = data.toString();
            Log.d("XXX-Birdle", "[WebView] on Mobile Reminders Response: " + json);
            // View.post queues the ScriptRunnable on the WebView's UI thread, so the page gets the
            // result after this method returns. Any exception while building or posting is
            // swallowed, and in that case the page receives no response.
            activity.webView.post(new ScriptRunnable(activity, json, 2));
        } catch (Exception ignored) {
        }

        // Create the channel for notifications; the localized title serves as id and name
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26 (O). Below that level this block is
            // skipped entirely and no channel is created.
            NotificationChannelHelper.prepare();
            // Titles and descriptions have no English fallback, unlike the messages in
            // createPendingIntent. lang must therefore be one of the ten codes filled in the
            // initializers for the channel to get its id, name and description.
            CharSequence name = (CharSequence) titles.get(lang);
            String description = (String) descriptions.get(lang);
            // The localized title is passed both as id and as name, so switching to another
            // language creates a second channel rather than renaming the first.
            NotificationChannel channel = NotificationChannelHelper.createChannel((String) titles.get(lang), name);
            channel.setDescription(description);
            // createNotificationChannel with an id that already exists does not add a duplicate
            // channel, so repeated calls with the same language still leave a single channel.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the broadcast PendingIntent for the day held by calendar, which is only read here and
     * not changed. The intent carries three extras: a tag of the form dd-MM-yyyy_Reminder, an int
     * id hashed from the date, and a text chosen at random from the messages for lang, or for en
     * when lang has no entry.
     */
    public final PendingIntent createPendingIntent(Calendar calendar, String lang) {
        // An explicit component intent, so the broadcast is delivered only to
        // NotificationReceiver.
        Intent intent = new Intent(context, com.rainingrock.birdle.NotificationReceiver.class);


        // The pattern puts day, month and year into the tag, so each calendar day gets its own
        // string. scheduleReminders logs a tag built in the same way.
        final String format = "dd-MM-yyyy";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date dateTime = calendar.getTime();
        String notificationId = sdf.format(dateTime) + "_Reminder";

        // Check if the language exists in the messages map
        String[] languageMessages = (String[]) messages.get(lang);
        // A missing code falls back to English, so any lang value still produces a text. An array
        // that is present but empty would instead fail in nextInt.
        if (languageMessages == null) {
            // If the language doesn't exist, use English as the default and get random because we know there is at least one item..
            languageMessages = (String[]) messages.get("en");
        }
        // Select a random message from the appropriate language
        String randomMessage = languageMessages[random.nextInt(languageMessages.length)];


        // Objects.hash over the day of month, the zero-based month and the year equals
        // 31*(31*(31+day)+month)+year. For example, day 5 in month index 0 gives 31*(31*36+0)+year
        // = 34596+year. The same expression is the request code below, so the notificationId extra
        // always equals the alarm's request code.
        int notificationInt = Objects.hash(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        intent.putExtra("notificationTag", notificationId);
        intent.putExtra("notificationId", notificationInt);
        intent.putExtra("notificationText", randomMessage);

        // Extras are not part of a PendingIntent's identity, so alarms for different days are told
        // apart only by the date-based request code, and a later call for the same day matches and
        // cancels the earlier one. FLAG_UPDATE_CURRENT puts the new extras (text in the new
        // language) into that matching PendingIntent. An explicit mutability flag is required when
        // targeting API 31 or higher.
        return PendingIntent.getBroadcast(
                context,
                Objects.hash(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)),
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT  // Intent immutable
        );
    }
}
