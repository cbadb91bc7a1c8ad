/*
 * Builds the option lists for form choice fields by passing each key and its array of labels to
 * the inherited fillModel. Most lists are fixed in the code. The two district lists are read from
 * AppDataRepository when the model is constructed. One district list starts with a blank entry and
 * the other starts with "-".
 */
package unnamed;

import java.util.List;

import ru.medsoftpro.util.FillerListModel;

public class FormOptionsListModel extends FillerListModel {

    public FormOptionsListModel() {
        super();

        // Each call pairs a field key with its labels in display order, so the order of each array
        // is the order of the options.
        fillModel("SEX", new String[] {"мужской", "женский"} );
        fillModel("TOWN", new String[] {"город", "село"} );
        fillModel("SOC_STATUS", new String[] {"1 - работающее население", "2 - неработающее население", "3 - обучающиеся в образовательных организациях по очной форме"} );
        fillModel("DOCUMENT_TYPE", new String[] {"паспорт гражданина РФ", "свидетельство о рождении", "паспорт гражданина СССР", "загран паспорт гр. СССР", "удост. личности офицера", "справка об освобождении", "паспорт Минморфлота", "воен. билет солдата", "дипломатический паспорт гр. России", "иностранный паспорт", "свид. о регистрации иммигранта", "вид на жительство", "удост. беженца РФ", "вр. удост. личности гр. РФ", "загранпаспорт гр. РФ", "паспорт моряка", "воен. билет офицера запаса", "иные документы"} );
        // The blank first entry comes before the numbered categories 1 to 9.
        fillModel("BENEFITS", new String[] {"", "1 - инвалиды войны", "2 - участники Великой Отечественной войны", "3 - ветераны боевых действий из числа лиц, указанных в подпунктах 1-4 пункта 1 статьи 3 Федерального закона от 12.01.1995 № 5-ФЗ О ветеранах", "4 - военнослужащие, проходившие военную службу в воинских частях, учреждениях, военно-учебных заведениях, не входивших в состав действующей армии, в период с 22 июня 1941 года по 3 сентября 1945 года не менее шести месяцев, военнослужащие, награжденные орденами или медалями СССР за службу в указанный период", "5 - лица, награжденные знаком Жителю блокадного Ленинграда", "6 - лица, работавшие в период Великой Отечественной войны на объектах противовоздушной обороны, местной противовоздушной обороны, на строительстве оборонительных сооружений, военно-морских баз, аэродромов и других военных объектов в пределах тыловых границ действующих фронтов, операционных зон действующих флотов, на прифронтовых участках железных и автомобильных дорог, а также члены экипажей судов транспортного флота, интернированных в начале Великой Отечественной войны в портах других государств", "7 - члены семей погибших (умерших) инвалидов войны, участников Великой Отечественной войны и ветеранов боевых действий, члены семей погибших в Великой Отечественной войне лиц из числа личного состава групп самозащиты объектовых и аварийных команд местной противовоздушной обороны, а также члены семей погибших работников госпиталей и больниц города Ленинграда", "8 - инвалиды", "9 - дети-инвалиды."} );

        // Both district lists are filled here in the constructor. These getters are final, so a
        // subclass cannot override them and this version always runs during construction.
        fillModel("DISTRICT_NAME", getDistrictNames());
        fillModel("DISTRICT_NAME_FILTER", getDistrictNameFilters());

    }

    /**
     * Builds the district names with a blank entry placed first, so a district list [A, B] becomes
     * ["", A, B].
     */
    public final String[] getDistrictNames() {
        List<String> result = AppDataRepository.getDistricts();
        // Index 0 puts the blank entry ahead of every district.
        result.add(0, "");
        return result.toArray(new String[result.size()]);
    }

    /**
     * Works like getDistrictNames, but the first entry is "-", so [A, B] becomes ["-", A, B].
     */
    public final String[] getDistrictNameFilters() {
        List<String> result = AppDataRepository.getDistricts();
        // This calls AppDataRepository.getDistricts() again rather than reusing the result from
        // getDistrictNames, so the "-" entry is added to the list this call returns.
        result.add(0, "-");
        return result.toArray(new String[result.size()]);
    }

}
